/*
 * Runs the server-side hooks of a player's unlocked abilities and unlocks single abilities by id,
 * reporting the outcome.
 */
package com.solnetec.arcanemagic.magic.ability;

import com.solnetec.arcanemagic.magic.player.PlayerMagicData;
import com.solnetec.arcanemagic.registry.ModRegistries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class AbilityManager {
	private AbilityManager() {
	}

	/**
	 * Ids with no registered ability are skipped rather than failing.
	 */
	public static void tickAbilities(ServerPlayer player, PlayerMagicData data) {
		for (ResourceLocation abilityId : data.getUnlockedAbilities()) {
			Ability ability = ModRegistries.ABILITIES.get(abilityId);
			if (ability != null) {
				ability.onServerTick(player, data);
			}
		}
	}

	public static SpellUnlockResult unlockAbility(ServerPlayer player, PlayerMagicData data, ResourceLocation abilityId) {
		Ability ability = ModRegistries.ABILITIES.get(abilityId);
		if (ability == null) {
			return SpellUnlockResult.UNKNOWN;
		}
		// onUnlock fires only when data.unlockAbility returns true, so an ability the player
		// already holds does not run its unlock hook again.
		if (!data.unlockAbility(abilityId)) {
			return SpellUnlockResult.ALREADY_UNLOCKED;
		}
		ability.onUnlock(player, data);
		return SpellUnlockResult.UNLOCKED;
	}

	public enum SpellUnlockResult {
		UNLOCKED, ALREADY_UNLOCKED, UNKNOWN
	}
}
