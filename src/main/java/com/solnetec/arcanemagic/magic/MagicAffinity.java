/*
 * Contract for an affinity: its id, display name, base max mana, and the spell and ability ids it
 * grants.
 */
package com.solnetec.arcanemagic.magic;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public interface MagicAffinity {
	ResourceLocation getId();

	Component getDisplayName();

	float getBaseMaxMana();

	List<ResourceLocation> getStartingSpells();

	List<ResourceLocation> getStartingAbilities();
}
