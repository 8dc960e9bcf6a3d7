/*
 * Starts a fresh game per test and checks the mod as a whole: registries and items at load, magic
 * XP from kills, regeneration and sync timing, persistence through relog, death and restart,
 * config values, the creative tab, key mappings and use by a second mod. Kills go through a helper
 * that summons a mob and kills it by the number read from the summon output.
 */
package com.solnetec.arcanemagic;

import static org.junit.jupiter.api.Assertions.*;

import com.solnetec.arcanemagic.client.ClientMagicState;
import com.solnetec.arcanemagic.client.KeyBindings;
import com.solnetec.arcanemagic.config.ArcaneMagicConfig;
import com.solnetec.arcanemagic.item.GrimoireItem;
import com.solnetec.arcanemagic.magic.ElementalAffinity;
import com.solnetec.arcanemagic.magic.player.PlayerMagicData;
import com.solnetec.arcanemagic.registry.ModAttachments;
import com.solnetec.arcanemagic.registry.ModRegistries;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;

/** J0 and J24-J31, each run from the start as the console does. */
class GameJobsTest {
    static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("arcane_magic", path); }
    static PlayerMagicData data(Main game) { return game.player().getData(ModAttachments.MAGIC_DATA); }

    /** Summons a mob dropping that much XP and has the player kill it. */
    static String kill(Main game, int xp) {
        String summoned = TestGame.run(game, "summon 0 64 5 20 " + xp);
        // The summon output carries the mob's number after a #, and the regex keeps the first one,
        // so "... #12 ..." becomes kill 12. Output with no match would be passed on unchanged.
        return TestGame.run(game, "kill " + summoned.replaceAll("(?s).*?#(\\d+).*", "$1"));
    }

    @Test
    void j0ModLoadsRegistriesItemsAndCommands() {
        Main game = TestGame.start();
        assertTrue(ModLoader.getMods().stream().anyMatch(m -> m.getModId().equals("arcane_magic")));
        assertEquals(40, ModRegistries.SPELLS.getIds().size());
        assertEquals(List.of(id("fire"), id("water"), id("earth"), id("wind")), List.copyOf(ModRegistries.AFFINITIES.getIds()));
        // Registering after load must throw, so both registries are frozen by now.
        assertThrows(IllegalStateException.class, () -> ModRegistries.SPELLS.register(id("extra"), ModRegistries.SPELLS.get(id("fireball"))));
        assertThrows(IllegalStateException.class, () -> ModRegistries.AFFINITIES.register(id("extra"), new ElementalAffinity("extra", List.of())));
        // 59 matches the list in j29: the focus, seven wands, grimoire, grimoire_02 to grimoire_50
        // and the mana crystal, so 1 + 7 + 1 + 49 + 1.
        assertEquals(59, BuiltInRegistries.ITEM.keySet().stream().filter(k -> k.getNamespace().equals("arcane_magic")).count());
        assertInstanceOf(GrimoireItem.class, BuiltInRegistries.ITEM.get(id("grimoire_50")));
        assertSame(ModAttachments.MAGIC_DATA.get(), NeoForgeRegistries.ATTACHMENT_TYPES.get(id("magic_data")));
        assertTrue(Files.exists(ModLoader.getGameDir().resolve("config/arcane_magic-common.toml")));
        var root = game.server().getCommands().getDispatcher().getRoot();
        assertNotNull(root.getChild("arcanemagic"));
        assertNotNull(root.getChild("quitar_don"));
    }

    @Test
    void j24KillsGiveMagicXpAndLevels() {
        Main game = TestGame.start();
        // Without an affinity, a kill gives no magic XP.
        kill(game, 7);
        assertEquals(0, data(game).getMagicXp());
        TestGame.run(game, "/arcanemagic affinity fire");
        kill(game, 7);
        assertEquals(7, data(game).getMagicXp());
        // 7 + 95 = 102 XP crosses the 100 needed for level 2, leaving 2, and unlocks ember_bolt
        // after fireball.
        assertTrue(kill(game, 95).contains("[actionbar] Magic level up! You are now level 2."));
        assertEquals(List.of(2, 2), List.of(data(game).getMagicLevel(), data(game).getMagicXp()));
        assertEquals(List.of(id("fireball"), id("ember_bolt")), data(game).getUnlockedSpellOrder());
    }

    @Test
    void j25TickRegeneratesCountsDownAndSyncsEvery20Ticks() {
        Main game = TestGame.start();
        TestGame.run(game, "/arcanemagic affinity fire", "/arcanemagic cast fireball");
        PlayerMagicData data = data(game);
        int syncs = 0;
        for (int i = 1; i <= 40; i++) {
            game.tick(1);
            // Starting from 32 after the fireball, mana grows by 0.05 a tick, which is 1.0 a
            // second at 20 ticks; the cooldown falls by one each tick.
            assertEquals(32 + 0.05f * i, data.getMana(), 1e-4);
            assertEquals(100 - i, data.getCooldown(id("fireball")));
            boolean synced = data.getMana() == ClientMagicState.getMana() && ClientMagicState.getCooldown(id("fireball")) == 100 - i;
            // Client state matches only on ticks where tickCount is a multiple of 20, so 40 ticks
            // give exactly two syncs.
            assertEquals(game.player().tickCount % 20 == 0, synced, "tick " + game.player().tickCount);
            if (synced) syncs++;
        }
        assertEquals(2, syncs);
    }

    @Test
    void j26LoginRespawnAndDimensionResendState() {
        Main game = TestGame.start();
        TestGame.run(game, "/arcanemagic affinity fire", "/arcanemagic mana set 10");
        for (String line : List.of("dimension minecraft:the_nether", "die", "relog")) {
            // One tick regenerates server mana without a sync, so the client lags until the event
            // resends it.
            game.tick(1);
            assertNotEquals(data(game).getMana(), ClientMagicState.getMana());
            TestGame.run(game, line);
            assertEquals(data(game).getMana(), ClientMagicState.getMana(), line);
        }
    }

    /**
     * A single string snapshot of the data; the TreeSet sorts the unlocked set so that equal data
     * gives equal text.
     */
    static String state(Main game) {
        PlayerMagicData d = data(game);
        return d.getAffinityId() + " " + d.getMagicLevel() + " " + d.getMagicXp() + " " + d.getMana() + "/" + d.getMaxMana() + " "
                + d.getSelectedSpell() + " " + d.getBoundGrimoireId() + " " + new TreeSet<>(d.getUnlockedSpells()) + " "
                + d.getUnlockedSpellOrder() + " " + d.getQuickSpells() + " " + d.getSpellCooldowns();
    }

    @Test
    void j27DataSurvivesRelogRestartAndDeathAndCloverSaveLoadsAsFire() throws Exception {
        // A temporary directory keeps the save so that a restarted game reads the same world.
        Path dir = Files.createTempDirectory("arcane_magic");
        Main game = TestGame.start(dir);
        TestGame.run(game, "/arcanemagic affinity water", "/arcanemagic xp 350", "/arcanemagic cast water_bolt", "give arcane_magic:grimoire", "use", "close");
        data(game).setQuickSpell(2, id("tide_pull"));
        String before = state(game);
        // Expects water at level 3 with 50 XP, 38 of 60 mana after one water_bolt, and its 60 tick
        // cooldown still running.
        assertTrue(before.startsWith("arcane_magic:water 3 50 38.0/60.0 arcane_magic:tide_pull") && before.endsWith("{arcane_magic:water_bolt=60}"), before);
        for (String line : List.of("relog", "die")) {
            TestGame.run(game, line);
            assertEquals(before, state(game), line);
        }
        // Stopping and starting again on the same directory shows the data is written to disk.
        game.stop();
        assertEquals(before, state(TestGame.start(dir)));

        Path old = Files.createDirectories(Files.createTempDirectory("arcane_magic").resolve("world/playerdata"));
        // A save file written by hand holds the clover affinity and clover spells. On load it must
        // become fire with fireball and fireburst, while mana 30 is kept.
        Files.writeString(old.resolve(Main.DEV.getId() + ".snbt"), "{Attachments: {\"arcane_magic:magic_data\": {Affinity: \"arcane_magic:clover\","
                + " MagicLevel: 3, Mana: 30.0, MaxMana: 60.0, SelectedSpell: \"arcane_magic:clover_bolt\","
                + " UnlockedSpells: [\"arcane_magic:clover_bolt\", \"arcane_magic:clover_blessing\"]}}}");
        // old points at world/playerdata, so two parents up is the game directory.
        game = TestGame.start(old.getParent().getParent());
        assertEquals(id("fire"), data(game).getAffinityId());
        assertEquals(Set.of(id("fireball"), id("fireburst")), data(game).getUnlockedSpells());
        assertEquals(id("fireball"), data(game).getSelectedSpell());
        assertEquals(30f, data(game).getMana());
    }

    @Test
    void j28ConfigFileIsWrittenAndItsValuesUsed() throws Exception {
        Main game = TestGame.start(); // mods load (and read their own config) before this test loads its file
        Path file = Files.createTempDirectory("arcane_magic").resolve("arcane_magic-common.toml");
        try {
            // After this load the file must contain the default values and exactly ten comment
            // lines.
            ArcaneMagicConfig.SPEC.load(file);
            String text = Files.readString(file);
            for (String line : List.of("baseMaxMana = 50.0", "maxManaPerLevel = 5.0", "manaRegenPerSecond = 1.0", "xpPerMagicLevel = 100",
                    "magicXpPerMobXp = 1.0", "# Regeneracion de mana pasiva, en puntos de mana por segundo.", "# Range: 1 ~ 1000000")) {
                assertTrue(text.contains(line), line);
            }
            assertEquals(10, text.lines().filter(l -> l.startsWith("#")).count());
            // Regen is raised to 20 a second, baseMaxMana is set to 0 and the kill factor is
            // halved.
            Files.writeString(file, text.replace("manaRegenPerSecond = 1.0", "manaRegenPerSecond = 20.0")
                    .replace("baseMaxMana = 50.0", "baseMaxMana = 0").replace("magicXpPerMobXp = 1.0", "magicXpPerMobXp = 0.5"));
            ArcaneMagicConfig.SPEC.load(file);
            TestGame.run(game, "/arcanemagic affinity fire", "/arcanemagic mana set 0", "tick 1");
            // After mana set 0, one tick at 20 per second gives 1. Max mana stays 50, so the value
            // 0 is not taken.
            assertEquals(List.of(1f, 50f), List.of(data(game).getMana(), data(game).getMaxMana()));
            kill(game, 7);
            // 7 mob XP at 0.5 gives 3.5, which is stored as 4.
            assertEquals(4, data(game).getMagicXp());
        } finally {
            // Reloading from a new file in finally brings the defaults back for later tests.
            ArcaneMagicConfig.SPEC.load(Files.createTempDirectory("arcane_magic").resolve("defaults.toml"));
        }
    }

    @Test
    void j29CreativeTabAndGrimoireStyles() {
        Main game = TestGame.start();
        List<String> items = new ArrayList<>(List.of("clover_focus", "elder_wand", "sunfire_wand", "moonstone_wand", "thorn_wand",
                "crystal_wand", "storm_wand", "star_wand", "grimoire"));
        // %02d pads single digits, giving grimoire_02 up to grimoire_50 after the plain grimoire.
        for (int i = 2; i <= 50; i++) items.add(String.format("grimoire_%02d", i));
        items.add("mana_crystal");
        String out = TestGame.run(game, "creative", "give arcane_magic:grimoire_07");
        assertTrue(out.contains("[creative] arcane_magic:arcane_magic_tab: \"Arcane Magic\", icon arcane_magic:clover_focus\n"), out);
        assertTrue(out.contains("[creative] items: " + items.stream().map(s -> "arcane_magic:" + s).collect(Collectors.joining(", ")) + "\n"));
        // grimoire_07 reports style 7 and shows it in its name.
        assertEquals(7, ((GrimoireItem) game.player().getInventory().getItem(0).getItem()).getStyle());
        assertTrue(out.contains("\"Grimoire (Style 7)\""));
    }

    @Test
    void j30KeyMappingsCastAndSelect() {
        Main game = TestGame.start();
        assertTrue(KeyMapping.REGISTERED.containsAll(List.of(KeyBindings.CAST_SPELL, KeyBindings.SELECT_SPELL)));
        // Letter key codes equal their upper-case ASCII codes, so casting them to char yields C
        // and R.
        assertEquals(List.of('C', 'R', "key.category.arcane_magic"), List.of((char) KeyBindings.CAST_SPELL.getKeyCode(),
                (char) KeyBindings.SELECT_SPELL.getKeyCode(), KeyBindings.SELECT_SPELL.getCategory()));
        // With the focus given and fireball selected, pressing C costs 18 mana, taking it from 50
        // down to 32.
        TestGame.run(game, "/arcanemagic affinity fire", "give arcane_magic:clover_focus", "press c", "tick 1");
        assertEquals(32f, data(game).getMana());
        // With R held, the scroll is taken by the mod; after release it moves the hotbar.
        assertTrue(TestGame.run(game, "keydown r", "scroll 1").contains("[scroll] taken by a mod"));
        assertTrue(TestGame.run(game, "keyup r", "scroll 1").contains("[hotbar] slot 8"));
    }

    @Test
    void j31AnotherModUsesTheApi() {
        Main game = TestGame.start();
        assertTrue(ModLoader.getMods().stream().anyMatch(m -> m.getModId().equals("arcane_magic_apitest")));
        // Through the second mod's API, a player with no affinity reads as empty defaults, and a
        // cast returns NO_AFFINITY.
        assertTrue(TestGame.run(game, "/apitest fireball").contains("api: null (-) level 1 xp 0 mana 0.0/0.0 selected null spells [] "
                + "abilities [] known true ability null | cast NO_AFFINITY"));
        TestGame.run(game, "/arcanemagic affinity fire", "/arcanemagic xp 120");
        // After fire and 120 XP: level 2 with 20 left, max mana 50 + 5 = 55, and the API cast
        // costs 18 and sets the 100 tick cooldown.
        assertTrue(TestGame.run(game, "/apitest fireball").contains("api: arcane_magic:fire (Fire) level 2 xp 20 mana 50.0/55.0 selected "
                + "arcane_magic:fireball spells [arcane_magic:ember_bolt, arcane_magic:fireball] abilities [] known true ability null "
                + "| cast SUCCESS mana 32.0 cooldown 100"));
        // fireburst is still locked at level 2, and an unknown name is not known and fails.
        assertTrue(TestGame.run(game, "/apitest fireburst").contains("| cast NOT_UNLOCKED mana 32.0 cooldown 0"));
        assertTrue(TestGame.run(game, "/apitest nothing").contains("known false ability null | cast FAILED"));
    }
}
