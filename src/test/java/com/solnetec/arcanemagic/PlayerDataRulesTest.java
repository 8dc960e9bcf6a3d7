/*
 * Tests PlayerMagicData on its own. It covers progression through MagicProgression, the per-tick
 * mana regeneration and timer countdown, and a full save-and-load round trip through SNBT text. It
 * also checks that saves with the clover affinity load as fire, with their spells remapped. The
 * game is started once before all tests so the mod content that spell lookups read is loaded. The
 * id helper comes from GameJobsTest.
 */
package com.solnetec.arcanemagic;

import static com.solnetec.arcanemagic.GameJobsTest.id;
import static org.junit.jupiter.api.Assertions.*;

import com.solnetec.arcanemagic.magic.MagicProgression;
import com.solnetec.arcanemagic.magic.player.PlayerMagicData;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.nbt.TagParser;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: progression, the per-tick update and the saved form with the clover migration. */
class PlayerDataRulesTest {
    @BeforeAll
    static void loadMods() {
        TestGame.start();
    }

    /**
     * Parses SNBT text and deserialises it into new data, passing null as the first argument. This
     * lets tests load handwritten saves, including legacy clover ones.
     */
    static PlayerMagicData load(String snbt) {
        PlayerMagicData data = new PlayerMagicData();
        data.deserializeNBT(null, TagParser.parseTag(snbt));
        return data;
    }

    @Test
    void experienceCarriesOverSeveralLevelsAndRaisesMaxMana() {
        PlayerMagicData d = new PlayerMagicData();
        d.setAffinityId(id("fire"));
        // Setting the level-1 fire max of 50 before setMana(40) keeps the mana from being clamped
        // to the default max of 0.
        MagicProgression.recalculateMaxMana(d);
        d.setMana(40);
        MagicProgression.addExperience(d, 350); // 100 for level 1, 200 for level 2
        // The level-ups raise max mana by 5 each, to 60, while current mana stays at 40.
        assertEquals(List.of(3, 50, 60f, 40f), List.of(d.getMagicLevel(), d.getMagicXp(), d.getMaxMana(), d.getMana()));
        assertEquals(List.of(id("fireball"), id("ember_bolt"), id("fireburst")), d.getUnlockedSpellOrder());
        MagicProgression.addExperience(d, 249);
        assertEquals(List.of(3, 299, 60f), List.of(d.getMagicLevel(), d.getMagicXp(), d.getMaxMana()));
        MagicProgression.addExperience(d, 1);
        // The single extra point gives level 4 with 0 XP, max 65 and the fire spell for that
        // level.
        assertEquals(List.of(4, 0, 65f), List.of(d.getMagicLevel(), d.getMagicXp(), d.getMaxMana()));
        assertTrue(d.getUnlockedSpells().contains(id("flame_dash")));
        PlayerMagicData none = new PlayerMagicData();
        MagicProgression.addExperience(none, 100);
        assertEquals(List.of(2, 55f, Set.of()), List.of(none.getMagicLevel(), none.getMaxMana(), none.getUnlockedSpells()));
    }

    @Test
    void tickRegeneratesBelowMaxAndCountsDownTimers() {
        PlayerMagicData d = new PlayerMagicData();
        d.setMaxMana(10);
        d.setMana(9.5f);
        d.setCooldown(id("fireball"), 2);
        d.setTemporaryState(id("ward"), 1);
        // A tick of 1 would lift mana from 9.5 to 10.5, but it caps at the max of 10. The cooldown
        // drops from 2 to 1, and the state that reaches 0 is removed from its map.
        d.tick(1);
        assertEquals(10f, d.getMana());
        assertEquals(Map.of(id("fireball"), 1), d.getSpellCooldowns());
        assertEquals(Map.of(), d.getTemporaryStates());
        // On the second tick mana is already full, and the cooldown that hits 0 is removed the
        // same way.
        d.tick(1);
        assertEquals(10f, d.getMana());
        assertEquals(Map.of(), d.getSpellCooldowns());
        d.setMana(4);
        // Below the max, mana rises by exactly the tick argument: 4 becomes 4.25.
        d.tick(0.25f);
        assertEquals(4.25f, d.getMana());
    }

    @Test
    void savedFormKeepsEveryField() {
        PlayerMagicData d = new PlayerMagicData();
        UUID revoked = UUID.randomUUID(), bound = UUID.randomUUID();
        d.setAffinityId(id("earth"));
        d.setMagicLevel(5);
        d.setMagicXp(77);
        d.setMaxMana(70);
        d.setMana(33.5f);
        // Binding and then resetting records the first id as revoked before a second id is bound.
        // The saved form therefore has to hold both the revoked set and the current binding.
        d.setBoundGrimoireId(revoked);
        d.resetGrimoireBinding();
        d.setBoundGrimoireId(bound);
        List.of("earth_spike", "seismic_wave", "stone_skin").forEach(s -> d.unlockSpell(id(s)));
        d.setQuickSpell(1, id("stone_skin"));
        d.setQuickSpell(4, id("earth_spike"));
        d.setSelectedSpell(id("seismic_wave"));
        d.unlockAbility(id("gift"));
        d.setCooldown(id("earth_spike"), 40);
        d.setTemporaryState(id("ward"), 7);
        PlayerMagicData c = new PlayerMagicData();
        // The round trip goes through toString and TagParser, so it tests the text form and not
        // only the tag object.
        c.deserializeNBT(null, TagParser.parseTag(d.serializeNBT(null).toString()));
        assertEquals(List.of(id("earth"), 5, 77, 33.5f, 70f, id("seismic_wave"), bound),
                Arrays.asList(c.getAffinityId(), c.getMagicLevel(), c.getMagicXp(), c.getMana(), c.getMaxMana(), c.getSelectedSpell(), c.getBoundGrimoireId()));
        assertTrue(c.isGrimoireRevoked(revoked) && !c.isGrimoireRevoked(bound));
        assertEquals(List.of(id("earth_spike"), id("seismic_wave"), id("stone_skin")), c.getUnlockedSpellOrder());
        assertEquals(d.getUnlockedSpells(), c.getUnlockedSpells());
        // Six slots come back, with nulls wherever nothing was set.
        assertEquals(Arrays.asList(null, id("stone_skin"), null, null, id("earth_spike"), null), c.getQuickSpells());
        assertEquals(Set.of(id("gift")), c.getUnlockedAbilities());
        assertEquals(Map.of(id("earth_spike"), 40), c.getSpellCooldowns());
        assertEquals(Map.of(id("ward"), 7), c.getTemporaryStates());
        // An empty save loads the default level of 1.
        assertEquals(1, load("{}").getMagicLevel());
    }

    @Test
    void cloverSaveBecomesFireWithItsSpellsRemapped() {
        PlayerMagicData d = load("{Affinity:\"arcane_magic:clover\",MagicLevel:3,SelectedSpell:\"arcane_magic:clover_shield\","
                + "UnlockedSpells:[\"arcane_magic:clover_bolt\",\"arcane_magic:clover_fireball\",\"arcane_magic:clover_blessing\",\"arcane_magic:ember_bolt\"],"
                + "UnlockedSpellOrder:[\"arcane_magic:clover_blessing\",\"arcane_magic:ember_bolt\",\"arcane_magic:clover_fireball\",\"arcane_magic:clover_bolt\"],"
                + "QuickSpells:[\"arcane_magic:clover_fireball\",\"\",\"arcane_magic:clover_bolt\",\"arcane_magic:clover_shield\",\"arcane_magic:ember_bolt\"],"
                + "SpellCooldowns:{\"arcane_magic:clover_bolt\":30,\"arcane_magic:clover_shield\":50,\"arcane_magic:ember_bolt\":9}}");
        // Traced from the save: clover_fireball and clover_bolt both become fireball,
        // clover_shield and clover_blessing become fireburst, and ember_bolt is kept. Repeats are
        // then dropped, so slot 2's second fireball empties and the order loses its last entry.
        // The five saved slots are padded out to six.
        assertEquals(id("fire"), d.getAffinityId());
        assertEquals(id("fireburst"), d.getSelectedSpell());
        assertEquals(Set.of(id("fireball"), id("fireburst"), id("ember_bolt")), d.getUnlockedSpells());
        assertEquals(List.of(id("fireburst"), id("ember_bolt"), id("fireball")), d.getUnlockedSpellOrder());
        assertEquals(Arrays.asList(id("fireball"), null, null, id("fireburst"), id("ember_bolt"), null), d.getQuickSpells());
        assertEquals(Map.of(id("fireball"), 30, id("fireburst"), 50, id("ember_bolt"), 9), d.getSpellCooldowns());
        // The remap runs only when the saved affinity is clover. Under fire, a clover id loads
        // unchanged.
        PlayerMagicData fire = load("{Affinity:\"arcane_magic:fire\",UnlockedSpells:[\"arcane_magic:clover_bolt\"]}");
        assertEquals(Set.of(id("clover_bolt")), fire.getUnlockedSpells());
    }
}
