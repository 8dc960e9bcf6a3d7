package com.solnetec.arcanemagic.magic.spell;

import com.solnetec.arcanemagic.magic.player.PlayerMagicData;
import com.solnetec.arcanemagic.network.ArcaneMagicNetwork;
import com.solnetec.arcanemagic.registry.ModAttachments;
import com.solnetec.arcanemagic.registry.ModRegistries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Manages spell casting: validates conditions, deducts resources, and executes spells.
 */
public final class SpellManager {
    private SpellManager() {
    }

    /**
     * Attempts to cast a spell for the given player.
     *
     * @return the result of the cast attempt
     */
    public static SpellCastResult attemptCast(ServerPlayer player, ResourceLocation spellId) {
        // An id missing from the registry is reported as FAILED rather than thrown.
        Spell spell = ModRegistries.SPELLS.get(spellId);
        if (spell == null) {
            return SpellCastResult.FAILED;
        }

        return attemptCast(player, spell);
    }

    /**
     * Attempts to cast a spell with full validation.
     */
    public static SpellCastResult attemptCast(ServerPlayer player, Spell spell) {
        // Checks run in this order, and the first one that fails decides the result.
        PlayerMagicData data = player.getData(ModAttachments.MAGIC_DATA);
        ResourceLocation spellId = spell.getId();

        // Check affinity
        if (!data.hasAffinity()) {
            return SpellCastResult.NO_AFFINITY;
        }

        // Check unlock
        if (!data.getUnlockedSpells().contains(spellId)) {
            return SpellCastResult.NOT_UNLOCKED;
        }

        // Check level
        if (data.getMagicLevel() < spell.getRequiredLevel()) {
            return SpellCastResult.LEVEL_TOO_LOW;
        }

        // Check cooldown
        if (data.getCooldown(spellId) > 0) {
            return SpellCastResult.ON_COOLDOWN;
        }

        // Check mana
        if (data.getMana() < spell.getManaCost()) {
            return SpellCastResult.NOT_ENOUGH_MANA;
        }

        // Execute
        ServerLevel level = (ServerLevel) player.level();
        SpellContext context = new SpellContext(player, level, spell);
        SpellCastResult result = spell.execute(context);

        // Mana and cooldown are spent only after a successful cast, so a failed spell costs
        // nothing. The client is synced only in that case.
        if (result == SpellCastResult.SUCCESS) {
            // Deduct mana and start cooldown
            data.setMana(data.getMana() - spell.getManaCost());
            data.setCooldown(spellId, spell.getCooldownTicks());

            // Sync to client
            ArcaneMagicNetwork.syncToClient(player);
        }

        return result;
    }
}
