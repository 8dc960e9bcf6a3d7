/*
 * Assigns a registered affinity to a player's magic data. It restarts progress at level 1 with
 * zero XP and full mana. It then grants the affinity's level-1 spells and all of its starting
 * abilities.
 */
package com.solnetec.arcanemagic.magic;

import com.solnetec.arcanemagic.magic.player.PlayerMagicData;
import com.solnetec.arcanemagic.registry.ModRegistries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class AffinityManager {
	private AffinityManager() {
	}

	/**
	 * Returns false and leaves the data untouched when the id has no registered affinity.
	 */
	public static boolean assignAffinity(ServerPlayer player, PlayerMagicData data, ResourceLocation affinityId) {
		MagicAffinity affinity = ModRegistries.AFFINITIES.get(affinityId);
		if (affinity == null) {
			return false;
		}

		data.setAffinityId(affinityId);
		data.setMagicLevel(1);
		data.setMagicXp(0);
		// This runs after the level reset, so the pool is filled to the level-1 maximum rather
		// than a stale one.
		MagicProgression.recalculateMaxMana(data);
		data.setMana(data.getMaxMana());

		affinity.getStartingSpells().stream()
				.filter(id -> {
					var spell = ModRegistries.SPELLS.get(id);
					return spell != null && spell.getRequiredLevel() <= data.getMagicLevel();
				})
				.forEach(data::unlockSpell);
		affinity.getStartingAbilities().forEach(data::unlockAbility);
		if (data.getSelectedSpell() == null && !data.getUnlockedSpellOrder().isEmpty()) {
			data.setSelectedSpell(data.getUnlockedSpellOrder().get(0));
		}

		return true;
	}

	public static void resetAffinity(PlayerMagicData data) {
		data.resetAffinityProgress();
	}
}
