/*
 * Cancels the anvil update whenever the left input is a grimoire, so the anvil offers no result
 * for it.
 */
package com.solnetec.arcanemagic.item;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

@EventBusSubscriber(modid = "arcane_magic")
public final class GrimoireAnvilEvents {
	private GrimoireAnvilEvents() {
	}

	@SubscribeEvent
	public static void onAnvilUpdate(AnvilUpdateEvent event) {
		if (event.getLeft().getItem() instanceof GrimoireItem) {
			event.setCanceled(true);
		}
	}
}
