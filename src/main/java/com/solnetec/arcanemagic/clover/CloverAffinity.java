/*
 * Describes the clover affinity: a fixed id, a translatable display name, a base mana cap of 50,
 * and the ids of the spells and ability a clover player starts with.
 */
package com.solnetec.arcanemagic.clover;

import com.solnetec.arcanemagic.magic.MagicAffinity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class CloverAffinity implements MagicAffinity {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("arcane_magic", "clover");

    @Override
    public ResourceLocation getId() {
        return ID;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("affinity.arcane_magic.clover");
    }

    @Override
    public float getBaseMaxMana() {
        return 50.0F;
    }

    @Override
    public List<ResourceLocation> getStartingSpells() {
        // These are the ids that CloverSpells.register puts in the spell registry, and List.of
        // returns an unmodifiable list.
        return List.of(
                CloverSpells.CLOVER_BOLT_ID,
                CloverSpells.CLOVER_BLESSING_ID,
                CloverSpells.CLOVER_SHIELD_ID,
                CloverSpells.CLOVER_FIREBALL_ID
        );
    }

    @Override
    public List<ResourceLocation> getStartingAbilities() {
        // This refers by id to the instance that CloverAbilities.register adds.
        return List.of(CloverAbilities.FOUR_LEAF_FORTUNE_ID);
    }
}
