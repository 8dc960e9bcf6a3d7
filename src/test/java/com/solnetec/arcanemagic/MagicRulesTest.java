/*
 * Checks the rules that the operator commands rely on, calling AffinityManager, MagicProgression,
 * SpellManager and PlayerMagicData directly instead of through console lines. Most tests build a
 * detached PlayerMagicData and pass the game's player only where a method needs one. The cast test
 * instead uses the player's attached data, because SpellManager.attemptCast reads it from the
 * player. Together they fix affinity assignment, level-ups that carry surplus XP, the order of
 * cast checks and the clamps on mana, level and XP.
 */
package com.solnetec.arcanemagic;

import static org.junit.jupiter.api.Assertions.*;

import com.solnetec.arcanemagic.magic.AffinityManager;
import com.solnetec.arcanemagic.magic.MagicProgression;
import com.solnetec.arcanemagic.magic.player.PlayerMagicData;
import com.solnetec.arcanemagic.magic.spell.SpellCastResult;
import com.solnetec.arcanemagic.magic.spell.SpellManager;
import com.solnetec.arcanemagic.registry.ModAttachments;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

/** The rules the operator commands rest on: affinity assignment, progression, cast checks and data clamps. */
class MagicRulesTest {
    /**
     * JUnit makes a new test instance for each method by default, so every test gets its own game
     * here.
     */
    private final Main game = TestGame.start();

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("arcane_magic", path); }

    @Test
    void assignAffinityRejectsUnknownIdsAndRestartsProgress() {
        PlayerMagicData data = new PlayerMagicData();
        data.setMaxMana(100);
        data.setMana(80);
        data.setMagicLevel(5);
        data.setMagicXp(30);
        data.unlockSpell(id("water_bolt"));
        data.unlockSpell(id("tsunami"));
        data.setSelectedSpell(id("tsunami"));
        // An unknown affinity returns false and touches nothing: the affinity stays null, level 5
        // and mana 80 remain, and both unlocked spells are kept.
        assertFalse(AffinityManager.assignAffinity(game.player(), data, id("lava")));
        assertNull(data.getAffinityId());
        assertEquals(5, data.getMagicLevel());
        assertEquals(80F, data.getMana());
        assertEquals(2, data.getUnlockedSpells().size());

        // A valid affinity resets level to 1 and XP to 0, and sets both max mana and mana to 50.
        // It appends fireball after the spells already unlocked and keeps the existing selection.
        assertTrue(AffinityManager.assignAffinity(game.player(), data, id("fire")));
        assertEquals(id("fire"), data.getAffinityId());
        assertEquals(1, data.getMagicLevel());
        assertEquals(0, data.getMagicXp());
        assertEquals(50F, data.getMaxMana());
        assertEquals(50F, data.getMana());
        assertEquals(List.of(id("water_bolt"), id("tsunami"), id("fireball")), data.getUnlockedSpellOrder());
        assertEquals(id("tsunami"), data.getSelectedSpell());

        // On fresh data with nothing selected, the element's starting spell becomes the selection
        // and mana starts full at 50.
        PlayerMagicData fresh = new PlayerMagicData();
        assertTrue(AffinityManager.assignAffinity(game.player(), fresh, id("earth")));
        assertEquals(50F, fresh.getMana());
        assertEquals(id("earth_spike"), fresh.getSelectedSpell());
    }

    @Test
    void experienceCarriesOverSeveralLevelsAndUnlocksTheirSpells() {
        PlayerMagicData data = new PlayerMagicData();
        AffinityManager.assignAffinity(game.player(), data, id("water"));
        data.setMana(20);
        // Of the 350 XP, 100 takes level 1 to 2 and 200 takes level 2 to 3, leaving 50. Max mana
        // grows by 5 a level, from 50 to 60, but current mana stays at 20. Each level's water
        // spell unlocks in that order.
        MagicProgression.addExperience(data, 350);
        assertEquals(3, data.getMagicLevel());
        assertEquals(50, data.getMagicXp());
        assertEquals(60F, data.getMaxMana());
        assertEquals(20F, data.getMana());
        assertEquals(List.of(id("water_bolt"), id("tide_pull"), id("water_heal")), data.getUnlockedSpellOrder());
        // 249 more XP makes 299, one short of the 300 needed at level 3. The next single point
        // gives level 4 with 0 XP left and max mana 65.
        MagicProgression.addExperience(data, 249);
        assertEquals(3, data.getMagicLevel());
        MagicProgression.addExperience(data, 1);
        assertEquals(4, data.getMagicLevel());
        assertEquals(0, data.getMagicXp());
        assertEquals(65F, data.getMaxMana());
        assertTrue(data.getUnlockedSpells().contains(id("frost_bind")));

        // With no affinity, levelling still raises max mana (55 at level 2) but unlocks no spells.
        PlayerMagicData none = new PlayerMagicData();
        MagicProgression.addExperience(none, 100);
        assertEquals(2, none.getMagicLevel());
        assertEquals(55F, none.getMaxMana());
        assertTrue(none.getUnlockedSpells().isEmpty());
    }

    @Test
    void castChecksRunInOrderAndOnlySuccessSpends() {
        PlayerMagicData data = game.player().getData(ModAttachments.MAGIC_DATA);
        ResourceLocation ember = id("ember_bolt");
        // The cooldown is set first so that ON_COOLDOWN can surface later. Each following step
        // repairs one failing condition to expose the next check, in this order: affinity,
        // unlocked, level, cooldown, mana.
        data.setCooldown(ember, 5);
        assertEquals(SpellCastResult.NO_AFFINITY, SpellManager.attemptCast(game.player(), ember));
        data.setAffinityId(id("fire"));
        assertEquals(SpellCastResult.NOT_UNLOCKED, SpellManager.attemptCast(game.player(), ember));
        data.unlockSpell(ember);
        assertEquals(SpellCastResult.LEVEL_TOO_LOW, SpellManager.attemptCast(game.player(), ember));
        data.setMagicLevel(2);
        assertEquals(SpellCastResult.ON_COOLDOWN, SpellManager.attemptCast(game.player(), ember));
        data.setCooldown(ember, 0);
        data.setMaxMana(60);
        data.setMana(11.5F);
        // 11.5 mana is just short of ember_bolt's cost, which the successful cast below shows to
        // be 12. A refused cast changes neither mana nor cooldown.
        assertEquals(SpellCastResult.NOT_ENOUGH_MANA, SpellManager.attemptCast(game.player(), ember));
        assertEquals(11.5F, data.getMana());
        assertEquals(0, data.getCooldown(ember));
        assertEquals(SpellCastResult.FAILED, SpellManager.attemptCast(game.player(), id("nope")));
        data.setMana(12);
        // With exactly 12 mana the cast succeeds, spends it all down to 0 and starts a 60-tick
        // cooldown.
        assertEquals(SpellCastResult.SUCCESS, SpellManager.attemptCast(game.player(), ember));
        assertEquals(0F, data.getMana());
        assertEquals(60, data.getCooldown(ember));
    }

    @Test
    void dataClampsManaLevelXpAndKeepsRevokedGrimoires() {
        PlayerMagicData data = new PlayerMagicData();
        // New data has max mana 0, so setMana(10) is clamped down to 0.
        data.setMana(10);
        assertEquals(0F, data.getMana());
        data.setMaxMana(50);
        data.setMana(80);
        assertEquals(50F, data.getMana());
        // addMana also floors at 0. Lowering the max to 30 pulls mana down with it, and a negative
        // max becomes 0, which takes mana to 0 as well.
        data.addMana(-70);
        assertEquals(0F, data.getMana());
        data.setMana(40);
        data.setMaxMana(30);
        assertEquals(30F, data.getMana());
        data.setMaxMana(-5);
        assertEquals(0F, data.getMaxMana());
        assertEquals(0F, data.getMana());
        // Magic level has a floor of 1, and XP cannot go below 0 when a negative amount is added.
        data.setMagicLevel(0);
        assertEquals(1, data.getMagicLevel());
        data.setMagicXp(5);
        data.addMagicXp(-10);
        assertEquals(0, data.getMagicXp());

        UUID grimoire = UUID.randomUUID();
        data.setBoundGrimoireId(grimoire);
        // Calling reset a second time, with no binding left, must keep the revoked record. A null
        // id never counts as revoked.
        data.resetGrimoireBinding();
        data.resetGrimoireBinding();
        assertNull(data.getBoundGrimoireId());
        assertTrue(data.isGrimoireRevoked(grimoire));
        assertFalse(data.isGrimoireRevoked(null));
    }
}
