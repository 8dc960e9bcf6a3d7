/*
 * Plays casting as a player would, through key presses, scrolling and commands in the test game,
 * then checks server data, the client mirror and HUD output. j21 runs every registered spell
 * against a fresh mob and accepts any visible effect. j22 and j23 first fill quick slots and sync
 * them so the client side sees them.
 */
package com.solnetec.arcanemagic;

import static com.solnetec.arcanemagic.Magic.*;
import static org.junit.jupiter.api.Assertions.*;

import com.solnetec.arcanemagic.client.ClientMagicState;
import com.solnetec.arcanemagic.magic.player.PlayerMagicData;
import com.solnetec.arcanemagic.network.ArcaneMagicNetwork;
import com.solnetec.arcanemagic.registry.ModRegistries;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** J20-J23: casting as the player does it, one test a job. */
class CastingJobsTest {
    @Test
    void j20TheCastKeyCastsTheSelectedSpellWithAFocusAndReportsFailures() {
        Main g = caster("water");
        Mob mob = summon(g, 0, 5);
        // As the expected results show, slot 0 holds no focus and slot 1 does, so only the second
        // press hurts the mob.
        TestGame.run(g, "hold 0", "press c", "tick");
        assertEquals(20F, mob.getHealth(), "no focus in hand: nothing happens");
        String out = TestGame.run(g, "hold 1", "press c", "tick");
        // water_bolt deals 4 damage, costs 12 of 50 mana and sets a 60 tick cooldown; the client
        // copy must match after the same tick.
        assertEquals(16F, mob.getHealth());
        assertEquals(38F, data(g).getMana());
        assertEquals(60, data(g).getCooldown(id("water_bolt")));
        assertEquals(38F, ClientMagicState.getMana());
        assertEquals(60, ClientMagicState.getCooldown(id("water_bolt")));
        assertFalse(out.contains("[actionbar]"), out);
        assertTrue(TestGame.run(g, "press c", "tick").contains("[actionbar] That spell is still on cooldown."));
    }

    @Test
    void j21EveryOneOfTheFortySpellsCastsOnAMobAndLeavesItsMark() {
        Main g = caster("fire");
        TestGame.run(g, "/arcanemagic unlock all", "/arcanemagic xp 4500");
        assertEquals(40, ModRegistries.SPELLS.getIds().size());
        for (ResourceLocation spell : ModRegistries.SPELLS.getIds()) {
            // Mana, player effects and motion are reset each round, so a mark left by the previous
            // spell cannot pass the next check.
            data(g).setMana(1000);
            g.player().getActiveEffects().clear();
            g.player().setDeltaMovement(Vec3.ZERO);
            Mob mob = summon(g, 0, 3);
            // The entity count is taken before the cast, so a spell that spawns an entity shows up
            // as a larger count.
            int count = entities(g).size();
            String out = TestGame.run(g, "/arcanemagic cast " + spell.getPath());
            assertTrue(out.contains("Resultado del casteo: SUCCESS") && out.contains("[sound]") && out.contains("[particle]"), spell + out);
            assertTrue(mob.getHealth() < 20 || !mob.getActiveEffects().isEmpty() || mob.getDeltaMovement().length() > 0
                    || !g.player().getActiveEffects().isEmpty() || g.player().getDeltaMovement().length() > 0 || entities(g).size() > count, spell.toString());
            mob.discard();
        }
        // After all 40 casts, the level must still hold two small fireballs and a lightning bolt
        // at z 3, where the mob stood.
        assertEquals(2, entities(g).stream().filter(e -> e.getType().toString().equals("minecraft:small_fireball")).count());
        assertTrue(entities(g).stream().anyMatch(e -> e.getType().toString().equals("minecraft:lightning_bolt") && e.position().z == 3));
    }

    @Test
    void j22HoldingRAndScrollingWithAFocusCyclesTheQuickSlotsAndLeavesTheHotbar() {
        Main g = caster("fire");
        PlayerMagicData d = data(g);
        TestGame.run(g, "/arcanemagic xp 300");
        d.setQuickSpell(0, id("fireball"));
        d.setQuickSpell(2, id("ember_bolt"));
        d.setQuickSpell(5, id("fireburst"));
        ArcaneMagicNetwork.syncToClient(g.player());
        // The filled slots are 0, 2 and 5, and fireball is selected. scroll 1 steps back and wraps
        // to slot 5, then two scroll -1 steps go forward to 0 and then 2, skipping the empty slot.
        String out = TestGame.run(g, "keydown r", "scroll 1");
        assertTrue(out.contains("the hotbar stays on slot 1"), out);
        assertEquals(id("fireburst"), d.getSelectedSpell());
        TestGame.run(g, "scroll -1", "scroll -1");
        assertEquals(id("ember_bolt"), d.getSelectedSpell());
        assertEquals(id("ember_bolt"), ClientMagicState.getSelectedSpell());
        // Without a focus, or without R held, the scroll goes to the hotbar and the selected spell
        // is left alone.
        assertTrue(TestGame.run(g, "hold 2", "scroll 1").contains("[hotbar] slot 1"), "no focus: the hotbar moves");
        assertTrue(TestGame.run(g, "keyup r", "scroll 1").contains("[hotbar] slot 0"), "no R: the hotbar moves");
        assertEquals(id("ember_bolt"), d.getSelectedSpell());
    }

    @Test
    void j23TheHudShowsManaSixSlotsTheSelectionAndCooldowns() throws Exception {
        Main g = TestGame.start();
        assertFalse(TestGame.run(g, "screenshot target/j23-none.png").contains("[text]"), "no affinity: no HUD");
        g = caster("fire");
        data(g).setQuickSpell(0, id("fireball"));
        ArcaneMagicNetwork.syncToClient(g.player());
        String out = TestGame.run(g, "press c", "tick", "screenshot target/j23.png");
        // Fireball's 100 tick cooldown is drawn as 5s, and mana as 32 of 50.
        drawn(out, "Mana 32/50", "5s");
        // Splitting with limit -1 keeps trailing matches when counting the quoted dots. Five of
        // six slots are empty because only slot 0 is set.
        assertEquals(5, out.split("\"·\"", -1).length - 1, "five empty slots");
        BufferedImage hud = ImageIO.read(new File("target/j23.png"));
        // One pixel column is sampled at three heights 38 apart; only the first, the selected
        // slot, may differ.
        assertNotEquals(hud.getRGB(9, 70), hud.getRGB(9, 70 + 76), "the selected slot is highlighted");
        assertEquals(hud.getRGB(9, 70 + 38), hud.getRGB(9, 70 + 76));
        // After hold 0 and use, the mana text is no longer drawn.
        assertFalse(TestGame.run(g, "hold 0", "use", "screenshot target/j23-book.png").contains("Mana 32"));
    }
}
