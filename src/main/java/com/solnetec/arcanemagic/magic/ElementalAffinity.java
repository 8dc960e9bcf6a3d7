/*
 * Affinity for one element, with its id in the arcane_magic namespace. It has a fixed starting
 * spell list, a base max mana of 50 and no starting abilities.
 */
package com.solnetec.arcanemagic.magic;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class ElementalAffinity implements MagicAffinity {
	private final ResourceLocation id;
	private final List<ResourceLocation> spells;

	public ElementalAffinity(String element, List<ResourceLocation> spells) {
		this.id = ResourceLocation.fromNamespaceAndPath("arcane_magic", element);
		// The list is copied, so later edits to the caller's list cannot change the affinity;
		// List.copyOf also rejects null elements.
		this.spells = List.copyOf(spells);
	}

	@Override
	public ResourceLocation getId() {
		return id;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable("affinity." + id.getNamespace() + "." + id.getPath());
	}

	@Override
	public float getBaseMaxMana() {
		return 50F;
	}

	@Override
	public List<ResourceLocation> getStartingSpells() {
		return spells;
	}

	@Override
	public List<ResourceLocation> getStartingAbilities() {
		return List.of();
	}
}
