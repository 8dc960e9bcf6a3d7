/*
 * Base type for abilities, holding an id and a display name. Its unlock hook and its tick hook,
 * run by AbilityManager, do nothing unless a subclass overrides them.
 */
package com.solnetec.arcanemagic.magic.ability;

import com.solnetec.arcanemagic.magic.player.PlayerMagicData;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public abstract class Ability {
	private final ResourceLocation id;
	private final Component displayName;

	protected Ability(ResourceLocation id, Component displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	public ResourceLocation getId() {
		return id;
	}

	public Component getDisplayName() {
		return displayName;
	}

	public void onUnlock(ServerPlayer player, PlayerMagicData data) {
	}

	public void onServerTick(ServerPlayer player, PlayerMagicData data) {
	}
}
