/*
 * Holds the four-leaf fortune ability id and registers one ability instance into the shared
 * ability registry, keyed by the same id it is built with.
 */
package com.solnetec.arcanemagic.clover;

import com.solnetec.arcanemagic.clover.abilities.FourLeafFortuneAbility;
import com.solnetec.arcanemagic.registry.ModRegistries;

import net.minecraft.resources.ResourceLocation;

public final class CloverAbilities {
    public static final ResourceLocation FOUR_LEAF_FORTUNE_ID =
            ResourceLocation.fromNamespaceAndPath("arcane_magic", "four_leaf_fortune");

    private CloverAbilities() {
    }

    public static void register() {
        ModRegistries.ABILITIES.register(FOUR_LEAF_FORTUNE_ID, new FourLeafFortuneAbility(FOUR_LEAF_FORTUNE_ID));
    }
}
