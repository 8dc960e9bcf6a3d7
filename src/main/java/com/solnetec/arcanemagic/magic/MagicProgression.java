/*
 * Derives max mana from magic level and config. It also turns added XP into level-ups, which raise
 * max mana and unlock the current affinity's spells up to the new level.
 */
package com.solnetec.arcanemagic.magic;

import com.solnetec.arcanemagic.config.ArcaneMagicConfig;
import com.solnetec.arcanemagic.magic.player.PlayerMagicData;
import com.solnetec.arcanemagic.registry.ModRegistries;

public final class MagicProgression {
	private MagicProgression() {
	}

	public static void recalculateMaxMana(PlayerMagicData data) {
		double base = ArcaneMagicConfig.BASE_MAX_MANA.get();
		double perLevel = ArcaneMagicConfig.MAX_MANA_PER_LEVEL.get();
		// Level 1 gets exactly the base value; for example, a base of 100 and 10 per level gives
		// 120 at level 3.
		float newMax = (float) (base + perLevel * (data.getMagicLevel() - 1));
		data.setMaxMana(newMax);
	}

	public static void addExperience(PlayerMagicData data, int amount) {
		data.addMagicXp(amount);
		int xpPerLevel = ArcaneMagicConfig.XP_PER_MAGIC_LEVEL.get();
		boolean leveledUp = false;
		// The next level costs the current level times the config step, and leftover XP carries
		// over. With a step of 100, 250 XP at level 1 ends at level 2 with 150 XP left.
		int required = data.getMagicLevel() * xpPerLevel;
		while (data.getMagicXp() >= required) {
			data.setMagicXp(data.getMagicXp() - required);
			data.setMagicLevel(data.getMagicLevel() + 1);
			leveledUp = true;
			required = data.getMagicLevel() * xpPerLevel;
		}
		if (leveledUp) {
			recalculateMaxMana(data);
			var affinity = data.getAffinityId() == null ? null : ModRegistries.AFFINITIES.get(data.getAffinityId());
			if (affinity != null) {
				affinity.getStartingSpells().forEach(id -> {
					var spell = ModRegistries.SPELLS.get(id);
					if (spell != null && spell.getRequiredLevel() <= data.getMagicLevel()) {
						data.unlockSpell(id);
					}
				});
			}
		}
	}
}
