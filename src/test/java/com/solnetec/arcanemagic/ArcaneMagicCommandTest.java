/*
 * Drives the arcanemagic and quitar_don commands through the test game as typed input, then checks
 * the chat and error lines printed and the player's magic data afterwards. Each test runs command
 * strings with TestGame.run and reads state back through the magic data attachment. Grimoire tests
 * first bind one by giving and using it, then check that revocation or recuperar removes the old
 * copies.
 */
package com.solnetec.arcanemagic;

import static org.junit.jupiter.api.Assertions.*;

import com.solnetec.arcanemagic.item.GrimoireItem;
import com.solnetec.arcanemagic.magic.player.PlayerMagicData;
import com.solnetec.arcanemagic.registry.ModAttachments;
import java.util.UUID;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import org.junit.jupiter.api.Test;

/** J1-J12: the operator commands, run as the player (or console) types them. */
class ArcaneMagicCommandTest {
    /**
     * JUnit makes a new instance for each test method by default, so each test starts its own game
     * with fresh player data.
     */
    private final Main game = TestGame.start();

    private PlayerMagicData data() { return game.player().getData(ModAttachments.MAGIC_DATA); }

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("arcane_magic", path); }

    /**
     * Gives a grimoire and uses it, then returns the id the player data records as bound; tests
     * keep it to check revocation later.
     */
    private UUID bindGrimoire() {
        TestGame.run(game, "give arcane_magic:grimoire", "use");
        return data().getBoundGrimoireId();
    }

    /**
     * Counts slots whose stack is any grimoire, so a stack of several counts once; every container
     * slot of the inventory is scanned.
     */
    private int grimoiresInInventory() {
        Inventory inv = game.player().getInventory();
        int n = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) if (inv.getItem(i).getItem() instanceof GrimoireItem) n++;
        return n;
    }

    @Test
    void j1InfoShowsStateAndNeedsAPlayer() {
        // The last line runs as the console, which has no player, so info must fail there instead
        // of reading data.
        String out = TestGame.run(game, "/arcanemagic affinity fire", "/arcanemagic info", "console arcanemagic info");
        assertTrue(out.contains("[chat] Afinidad: arcane_magic:fire | Nivel: 1 | XP: 0 | Mana: 50.0/50.0 | Seleccionado: "
                + "arcane_magic:fireball | Hechizos: [arcane_magic:fireball] | Habilidades: []"), out);
        assertTrue(out.contains("[error] A player is required to run this command here"), out);
    }

    @Test
    void j2AffinityAssignsQuotedAndUnquotedNamespacedIdsAndRejectsUnknown() {
        // The lava error shows that a bare name gets the arcane_magic namespace. The checks below
        // expect that switching from fire to water keeps the mana and the selected fireball.
        String out = TestGame.run(game, "/arcanemagic affinity \"arcane_magic:fire\"", "/arcanemagic affinity lava",
                "/arcanemagic affinity arcane_magic:water");
        assertTrue(out.contains("[chat] Afinidad asignada: arcane_magic:fire"), out);
        assertTrue(out.contains("[error] Afinidad desconocida: arcane_magic:lava"), out);
        assertTrue(out.contains("[chat] Afinidad asignada: arcane_magic:water"), out);
        assertEquals(id("water"), data().getAffinityId());
        assertEquals(50F, data().getMana());
        assertEquals(id("fireball"), data().getSelectedSpell());
    }

    @Test
    void j3AffinityResetClearsProgressButKeepsBinding() {
        UUID bound = bindGrimoire();
        // XP and affinity are set first so the reset has progress to clear: level returns to 1,
        // max mana to 0, spells and selection go, yet the binding stays.
        String out = TestGame.run(game, "/arcanemagic affinity fire", "/arcanemagic xp 150", "/arcanemagic affinity reset");
        assertTrue(out.contains("[chat] Afinidad reiniciada. El grimorio vinculado se conserva."), out);
        assertNull(data().getAffinityId());
        assertEquals(1, data().getMagicLevel());
        assertEquals(0F, data().getMaxMana());
        assertTrue(data().getUnlockedSpells().isEmpty());
        assertNull(data().getSelectedSpell());
        assertEquals(bound, data().getBoundGrimoireId());
    }

    @Test
    void j4GrimoireResetRevokesTheBinding() {
        assertTrue(TestGame.run(game, "/arcanemagic grimoire reset").contains("[error] Este personaje no tiene un grimorio vinculado."));
        UUID old = bindGrimoire();
        // Using the revoked grimoire after the reset makes it crumble, leaving no grimoire in the
        // inventory.
        String out = TestGame.run(game, "/arcanemagic grimoire reset", "use");
        assertTrue(out.contains("[chat] Vinculo revocado."), out);
        assertTrue(out.contains("[actionbar] This grimoire was revoked and crumbles away."), out);
        assertNull(data().getBoundGrimoireId());
        assertTrue(data().isGrimoireRevoked(old));
        assertEquals(0, grimoiresInInventory());
        bindGrimoire();
        // In the second round, a reset followed only by a tick, with no use, must also leave the
        // inventory free of grimoires.
        TestGame.run(game, "/arcanemagic grimoire reset", "tick");
        assertEquals(0, grimoiresInInventory());
    }

    @Test
    void j5RecuperarReplacesTheGrimoireAndRemovesOldCopiesEverywhere() {
        UUID old = bindGrimoire();
        Inventory inv = game.player().getInventory();
        // Three copies of the one bound grimoire sit in slots 0 to 2 before they are spread out.
        inv.setItem(1, inv.getItem(0).copy());
        inv.setItem(2, inv.getItem(0).copy());
        // After drop, hold 1 and chest 3 64 3, the old copies lie in several places. The second
        // recuperar names no existing player and must fail.
        String out = TestGame.run(game, "drop", "hold 1", "chest 3 64 3", "/arcanemagic grimoire recuperar Dev",
                "/arcanemagic grimoire recuperar Nobody");
        assertTrue(out.contains("[chat] Gave Dev a new bound grimoire."), out);
        assertTrue(out.contains("[chat] You received a new grimoire. Your old one no longer works."), out);
        assertTrue(out.contains("[error] No player was found"), out);
        assertNotEquals(old, data().getBoundGrimoireId());
        assertTrue(data().isGrimoireRevoked(old));
        assertEquals(1, grimoiresInInventory());
        assertTrue(GrimoireItem.isBoundGrimoire(game.player(), inv.getItem(0)));
        game.player().level().getAllEntities().forEach(e -> assertFalse(e instanceof ItemEntity, "dropped copy left"));
        // The chest at 3 64 3 lies in chunk 0,0, and its first slot must be empty.
        var chest = (ChestBlockEntity) game.player().serverLevel().getChunkSource().getChunkNow(0, 0)
                .getBlockEntities().get(new BlockPos(3, 64, 3));
        assertTrue(chest.getItem(0).isEmpty());
    }

    @Test
    void j6DonRemoveAndQuitarDonResetAffinityAndBinding() {
        assertTrue(TestGame.run(game, "/arcanemagic don remove")
                .contains("[error] Este personaje no tiene un don ni un grimorio vinculados."));
        UUID old = bindGrimoire();
        assertTrue(TestGame.run(game, "/quitar_don").contains("[chat] Don revocado."));
        assertNull(data().getBoundGrimoireId());
        assertTrue(data().isGrimoireRevoked(old));
        // Here only an affinity exists: don remove clears it, so the following quitar_don finds
        // nothing and fails.
        String out = TestGame.run(game, "/arcanemagic affinity water", "/arcanemagic don remove", "/quitar_don");
        assertTrue(out.contains("[chat] Don revocado."), out);
        assertTrue(out.contains("[error] Este personaje no tiene un don ni un grimorio vinculados."), out);
        assertNull(data().getAffinityId());
        assertTrue(data().getUnlockedSpells().isEmpty());
    }

    @Test
    void j7ManaSetAndAddAreClampedAndNegativeSetIsRefused() {
        // Starting from 50/50, add -20 gives 30, set 999 is held to the maximum of 50, and set -5
        // is refused by the argument parser, so mana stays 50.
        String out = TestGame.run(game, "/arcanemagic affinity fire", "/arcanemagic mana add -20",
                "/arcanemagic mana set 999", "/arcanemagic mana set -5");
        assertTrue(out.contains("[chat] Mana: 30.0/50.0"), out);
        assertTrue(out.contains("[chat] Mana: 50.0/50.0"), out);
        assertTrue(out.contains("[error] Invalid argument: Float must not be less than 0.0"), out);
        assertEquals(50F, data().getMana());
    }

    @Test
    void j8XpLevelsUpRaisesMaxManaAndUnlocksSpells() {
        // From level 1, 350 XP ends at level 3 with 50 left. The first level up spends 100, as j24
        // in GameJobsTest shows, so the second spends 200. The -1 is refused by the argument
        // parser.
        String out = TestGame.run(game, "/arcanemagic affinity fire", "/arcanemagic xp 350", "/arcanemagic xp -1");
        assertTrue(out.contains("[chat] XP: 50 | Nivel: 3"), out);
        assertTrue(out.contains("[error] Invalid argument: Integer must not be less than 0"), out);
        assertEquals(3, data().getMagicLevel());
        assertEquals(50, data().getMagicXp());
        // Max mana rises from 50 to 60 by level 3, but current mana stays 50; the level ups do not
        // refill it.
        assertEquals(60F, data().getMaxMana());
        assertEquals(50F, data().getMana());
        assertTrue(data().getUnlockedSpells().containsAll(java.util.List.of(id("ember_bolt"), id("fireburst"))));
        assertFalse(data().getUnlockedSpells().contains(id("flame_dash")));
    }

    @Test
    void j9UnlockSpellAbilityAndAll() {
        // Spells are unlocked with no affinity set. Bare and namespaced ids both work, while
        // unknown spell and ability names are reported.
        String out = TestGame.run(game, "/arcanemagic unlock spell water_bolt", "/arcanemagic unlock spell arcane_magic:tsunami",
                "/arcanemagic unlock spell nope", "/arcanemagic unlock ability x");
        assertTrue(out.contains("[chat] Hechizo desbloqueado: arcane_magic:water_bolt"), out);
        assertTrue(out.contains("[error] Hechizo desconocido: arcane_magic:nope"), out);
        assertTrue(out.contains("[error] Habilidad desconocida: arcane_magic:x"), out);
        // Of the two unlocked spells, the first, water_bolt, is expected to be selected.
        assertEquals(id("water_bolt"), data().getSelectedSpell());
        assertEquals(2, data().getUnlockedSpells().size());
        assertTrue(TestGame.run(game, "/arcanemagic unlock all").contains("[chat] Todos los hechizos y habilidades desbloqueados."));
        // All 40 registered spells unlock, while the ability set stays empty.
        assertEquals(40, data().getUnlockedSpells().size());
        assertTrue(data().getUnlockedAbilities().isEmpty());
    }

    @Test
    void j10SelectOnlyUnlockedSpells() {
        // tsunami is locked for this fire caster, so select fails and fireball stays selected.
        String out = TestGame.run(game, "/arcanemagic affinity fire", "/arcanemagic select tsunami");
        assertTrue(out.contains("[error] Ese hechizo no esta desbloqueado: arcane_magic:tsunami"), out);
        assertEquals(id("fireball"), data().getSelectedSpell());
        out = TestGame.run(game, "/arcanemagic unlock spell tsunami", "/arcanemagic select tsunami");
        assertTrue(out.contains("[chat] Hechizo seleccionado: arcane_magic:tsunami"), out);
        assertEquals(id("tsunami"), data().getSelectedSpell());
    }

    @Test
    void j11CastReportsResultAndReturnsOneOnlyOnSuccess() {
        TestGame.run(game, "/arcanemagic affinity fire");
        var commands = game.server().getCommands();
        // performPrefixedCommand returns the command's result, which is 1 here. Fireball takes
        // mana from 50 down to 32 and sets a 100 tick cooldown.
        assertEquals(1, commands.performPrefixedCommand(game.player().createCommandSourceStack(), "/arcanemagic cast fireball"));
        assertEquals(32F, data().getMana());
        assertEquals(100, data().getCooldown(id("fireball")));
        assertEquals(0, commands.performPrefixedCommand(game.player().createCommandSourceStack(), "/arcanemagic cast fireball"));
        String out = TestGame.run(game, "/arcanemagic cast fireball", "/arcanemagic unlock spell water_bolt",
                "/arcanemagic mana set 10", "/arcanemagic cast water_bolt");
        assertTrue(out.contains("[chat] Resultado del casteo: ON_COOLDOWN"), out);
        assertTrue(out.contains("[chat] Resultado del casteo: NOT_ENOUGH_MANA"), out);
        assertEquals(10F, data().getMana());
    }

    @Test
    void j12PlayersBelowLevelTwoCannotUseTheCommands() {
        TestGame.run(game, "/arcanemagic affinity fire");
        // At permission level 1 the commands are not offered at all, so they are reported as
        // unknown and nothing changes; level 2 is enough.
        String out = TestGame.run(game, "op 1", "/arcanemagic info", "/quitar_don");
        assertTrue(out.contains("[error] Unknown or incomplete command: arcanemagic info"), out);
        assertTrue(out.contains("[error] Unknown or incomplete command: quitar_don"), out);
        assertFalse(out.contains("[chat]"), out);
        assertEquals(id("fire"), data().getAffinityId());
        assertTrue(TestGame.run(game, "op 2", "/arcanemagic info").contains("[chat] Afinidad: arcane_magic:fire"));
    }
}
