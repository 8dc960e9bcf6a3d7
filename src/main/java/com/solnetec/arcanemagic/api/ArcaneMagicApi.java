/*
 * Static facade for other mods, holding no state of its own. Every per-player query reads that
 * player's `MAGIC_DATA` attachment through `getMagicData`. Spell, ability and affinity lookups by
 * id go to `ModRegistries`, and casting is delegated unchanged to `SpellManager.attemptCast`. The
 * read methods return whatever `PlayerMagicData` exposes. On a client these reflect whatever that
 * side's attachment holds.
 */
package com.solnetec.arcanemagic.api;

import com.solnetec.arcanemagic.magic.MagicAffinity;
import com.solnetec.arcanemagic.magic.ability.Ability;
import com.solnetec.arcanemagic.magic.player.PlayerMagicData;
import com.solnetec.arcanemagic.magic.spell.Spell;
import com.solnetec.arcanemagic.magic.spell.SpellCastResult;
import com.solnetec.arcanemagic.magic.spell.SpellManager;
import com.solnetec.arcanemagic.registry.ModAttachments;
import com.solnetec.arcanemagic.registry.ModRegistries;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Entry point for other mods that want to interact with the magic system.
 */
public final class ArcaneMagicApi {
    private ArcaneMagicApi() {}

    /**
     * Every other player query in this class goes through this single attachment read.
     */
    public static PlayerMagicData getMagicData(Player player) {
        return player.getData(ModAttachments.MAGIC_DATA);
    }

    @Nullable
    public static ResourceLocation getAffinityId(Player player) {
        return getMagicData(player).getAffinityId();
    }

    @Nullable
    public static MagicAffinity getAffinity(Player player) {
        ResourceLocation id = getAffinityId(player);
        // When the player has no affinity, this returns null without touching the registry.
        // Otherwise the result is whatever the affinity registry holds for that id.
        return id != null ? ModRegistries.AFFINITIES.get(id) : null;
    }

    public static int getMagicLevel(Player player) {
        return getMagicData(player).getMagicLevel();
    }

    public static int getMagicXp(Player player) {
        return getMagicData(player).getMagicXp();
    }

    public static float getMana(Player player) {
        return getMagicData(player).getMana();
    }

    public static float getMaxMana(Player player) {
        return getMagicData(player).getMaxMana();
    }

    @Nullable
    public static ResourceLocation getSelectedSpell(Player player) {
        return getMagicData(player).getSelectedSpell();
    }

    public static Set<ResourceLocation> getUnlockedSpells(Player player) {
        return getMagicData(player).getUnlockedSpells();
    }

    public static Set<ResourceLocation> getUnlockedAbilities(Player player) {
        return getMagicData(player).getUnlockedAbilities();
    }

    public static int getSpellCooldown(Player player, ResourceLocation spellId) {
        // Returns the value `PlayerMagicData.getCooldown` keeps for this id, which may cover
        // spells the player has not unlocked.
        return getMagicData(player).getCooldown(spellId);
    }

    @Nullable
    public static Spell getSpell(ResourceLocation spellId) {
        return ModRegistries.SPELLS.get(spellId);
    }

    @Nullable
    public static Ability getAbility(ResourceLocation abilityId) {
        return ModRegistries.ABILITIES.get(abilityId);
    }

    /** Server-side cast attempt. */
    public static SpellCastResult castSpell(ServerPlayer player, ResourceLocation spellId) {
        // Needs a `ServerPlayer`, so it is callable only on the logical server. The client side
        // reaches the same method indirectly by sending `CastSpellPayload`.
        return SpellManager.attemptCast(player, spellId);
    }
}
