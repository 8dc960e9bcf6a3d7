/*
 * Defines the four clover spell ids in the arcane_magic namespace and registers one instance of
 * each spell class in the shared spell registry, each built with the id it is keyed under.
 * CloverAffinity also reads these ids as its starting spells.
 */
package com.solnetec.arcanemagic.clover;

import com.solnetec.arcanemagic.clover.spells.CloverBlessingSpell;
import com.solnetec.arcanemagic.clover.spells.CloverBoltSpell;
import com.solnetec.arcanemagic.clover.spells.CloverFireballSpell;
import com.solnetec.arcanemagic.clover.spells.CloverShieldSpell;
import com.solnetec.arcanemagic.registry.ModRegistries;

import net.minecraft.resources.ResourceLocation;

public final class CloverSpells {
    /**
     * Changing a path changes both the registry key and the id the affinity hands out, and the
     * client-side icon texture name follows the path too.
     */
    public static final ResourceLocation CLOVER_BOLT_ID =
            ResourceLocation.fromNamespaceAndPath("arcane_magic", "clover_bolt");
    public static final ResourceLocation CLOVER_BLESSING_ID =
            ResourceLocation.fromNamespaceAndPath("arcane_magic", "clover_blessing");
    public static final ResourceLocation CLOVER_SHIELD_ID =
            ResourceLocation.fromNamespaceAndPath("arcane_magic", "clover_shield");
    public static final ResourceLocation CLOVER_FIREBALL_ID =
            ResourceLocation.fromNamespaceAndPath("arcane_magic", "clover_fireball");

    private CloverSpells() {
    }

    /**
     * CloverMagic.bootstrap calls this before registering the affinity that lists these ids.
     */
    public static void register() {
        ModRegistries.SPELLS.register(CLOVER_BOLT_ID, new CloverBoltSpell(CLOVER_BOLT_ID));
        ModRegistries.SPELLS.register(CLOVER_BLESSING_ID, new CloverBlessingSpell(CLOVER_BLESSING_ID));
        ModRegistries.SPELLS.register(CLOVER_SHIELD_ID, new CloverShieldSpell(CLOVER_SHIELD_ID));
        ModRegistries.SPELLS.register(CLOVER_FIREBALL_ID, new CloverFireballSpell(CLOVER_FIREBALL_ID));
    }
}
