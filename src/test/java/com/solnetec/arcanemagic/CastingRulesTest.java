/*
 * Sends casting, quick slot and affinity payloads straight to the server and checks what each one
 * refuses. It then casts spells directly to pin down how cone and area spells choose targets by
 * position. Mobs are summoned at set offsets and compared by health, which starts at 20.
 */
package com.solnetec.arcanemagic;

import static com.solnetec.arcanemagic.Magic.*;
import static org.junit.jupiter.api.Assertions.*;

import com.solnetec.arcanemagic.client.ClientMagicState;
import com.solnetec.arcanemagic.magic.spell.Spell;
import com.solnetec.arcanemagic.magic.spell.SpellContext;
import com.solnetec.arcanemagic.network.payload.CastSpellPayload;
import com.solnetec.arcanemagic.network.payload.ChooseAffinityPayload;
import com.solnetec.arcanemagic.network.payload.SetQuickSpellSlotPayload;
import com.solnetec.arcanemagic.registry.ModRegistries;
import java.util.Arrays;
import java.util.List;
import net.minecraft.client.main.Main;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.Test;

/** The server's payload checks and how spells pick their targets. */
class CastingRulesTest {
    /**
     * Calls execute directly, so no payload or command checks run. The tests below repeat
     * water_bolt without waiting, and each repeat still deals damage.
     */
    static void cast(Main g, String spell) {
        Spell s = ModRegistries.SPELLS.get(id(spell));
        s.execute(new SpellContext(g.player(), g.player().serverLevel(), s));
    }

    static List<Float> health(LivingEntity... mobs) { return Arrays.stream(mobs).map(LivingEntity::getHealth).toList(); }

    @Test
    void castPayloadNeedsAFocusInEitherHand() {
        Main g = caster("water");
        Mob mob = summon(g, 0, 5);
        TestGame.run(g, "hold 0");
        // An empty output means the payload was dropped with no message; mob health and mana are
        // untouched.
        assertEquals("", send(new CastSpellPayload(id("water_bolt"))), "grimoire in hand: dropped without a word");
        assertEquals(20F, mob.getHealth());
        assertEquals(50F, data(g).getMana());
        // The focus moves to the offhand while slot 0 is held in the main hand.
        TestGame.run(g, "hold 1", "offhand", "hold 0");
        send(new CastSpellPayload(id("water_bolt")));
        assertEquals(16F, mob.getHealth(), "a focus in the offhand is enough");
        // An unknown spell id gets a failure message instead of silence.
        assertTrue(send(new CastSpellPayload(id("no_such_spell"))).contains("[actionbar] The spell failed."));
    }

    @Test
    void setQuickSlotPayloadNeedsTheBoundGrimoireInHandAndASlotFromZeroToFive() {
        Main g = caster("fire");
        // The payload is refused in three ways before the check: a focus in hand, an unbound
        // grimoire in slot 2, and a bound grimoire with slot 6, outside 0 to 5.
        send(new SetQuickSpellSlotPayload(0, id("fireball")));
        TestGame.run(g, "give arcane_magic:grimoire", "hold 2");
        send(new SetQuickSpellSlotPayload(0, id("fireball")));
        TestGame.run(g, "hold 0");
        send(new SetQuickSpellSlotPayload(6, id("fireball")));
        assertEquals(QuickbarRulesTest.EMPTY, data(g).getQuickSpells(), "focus, blank grimoire, slot 6: refused");
        send(new SetQuickSpellSlotPayload(5, id("fireball")));
        assertEquals(id("fireball"), data(g).getQuickSpells().get(5));
        assertEquals(id("fireball"), ClientMagicState.getQuickSpells().get(5), "synced");
        // The EMPTY id clears the slot back to null.
        send(new SetQuickSpellSlotPayload(5, SetQuickSpellSlotPayload.EMPTY));
        assertNull(data(g).getQuickSpells().get(5));
        TestGame.run(g, "offhand", "hold 1");
        send(new SetQuickSpellSlotPayload(3, id("fireball")));
        assertEquals(id("fireball"), data(g).getQuickSpells().get(3), "the bound grimoire in the offhand is enough");
    }

    @Test
    void chooseAffinityPayloadNeedsTheBoundGrimoireAndWorksOnce() {
        Main g = TestGame.start();
        // Two grimoires are given and only the one in slot 1 is used, so slot 0 holds a blank one.
        TestGame.run(g, "give arcane_magic:grimoire", "give arcane_magic:grimoire", "hold 1", "use", "close", "hold 0");
        assertEquals("", send(new ChooseAffinityPayload(id("fire"))), "a blank grimoire in hand");
        assertNull(data(g).getAffinityId());
        TestGame.run(g, "hold 1");
        // clover is refused; the registered affinities are fire, water, earth and wind.
        assertTrue(send(new ChooseAffinityPayload(id("clover"))).contains("[actionbar] That affinity is not available."));
        assertNull(data(g).getAffinityId());
        assertTrue(send(new ChooseAffinityPayload(id("fire"))).contains("[actionbar] Your affinity awakens!"));
        assertEquals(id("fire"), ClientMagicState.getAffinityId());
        // Mana is changed so that a second, refused choice can be seen not to reset anything.
        data(g).setMana(10);
        assertTrue(send(new ChooseAffinityPayload(id("water"))).contains("[actionbar] You have already chosen your affinity."));
        assertEquals(id("fire"), data(g).getAffinityId());
        assertEquals(10F, data(g).getMana(), "nothing was reset");
    }

    @Test
    void coneSpellsHitOnlyTheNearestMobInsideTheConeAndTheRange() {
        Main g = caster("water");
        // Only near, the closest mob in front, should be hit. wide lies too far to the side, far
        // is farther away, and behind is out of the cone.
        Mob behind = summon(g, 0, -4), wide = summon(g, 2.5, 5), far = summon(g, 0.5, 10), near = summon(g, 1.2, 6);
        cast(g, "water_bolt");
        assertEquals(List.of(20F, 20F, 20F, 16F), health(behind, wide, far, near));
        near.discard();
        cast(g, "water_bolt");
        assertEquals(List.of(20F, 20F, 16F), health(behind, wide, far), "far was in the cone too");
        TestGame.run(g, "look 180 0");
        cast(g, "water_bolt");
        assertEquals(16F, behind.getHealth(), "turned round");
        List.of(behind, wide, far).forEach(Mob::discard);
        TestGame.run(g, "look 0 0");
        // A mob at 21 is missed and one at 20.5 is hit, matching a range of 20 measured between
        // boxes.
        Mob out = summon(g, 0, 21);
        cast(g, "water_bolt");
        Mob edge = summon(g, 0, 20.5);
        cast(g, "water_bolt");
        assertEquals(List.of(20F, 16F), health(out, edge), "range 20 from box to box");
    }

    @Test
    void areaSpellsHitEveryMobInTheBoxAroundTheCasterAndBurnsStayInsideTheSphere() {
        Main g = caster("earth");
        // seismic_wave deals 6 to every mob in a box around the caster. corner at 5,5 is hit even
        // though it is farther than edge at 5.5, while 5.9 is outside.
        Mob behind = summon(g, 0, -4), corner = summon(g, 5, 5), edge = summon(g, 0, 5.5), out = summon(g, 0, 5.9);
        cast(g, "seismic_wave");
        assertEquals(List.of(14F, 14F, 14F, 20F), health(behind, corner, edge, out));
        assertEquals(20F, g.player().getHealth(), "never the caster");
        List.of(behind, corner, edge, out).forEach(Mob::discard);
        // From the offsets, in lies about 3.39 away and cube about 3.54 away. fireburst reaches
        // only in, and only in burns.
        Mob in = summon(g, 2.4, 2.4), cube = summon(g, 2.5, 2.5);
        cast(g, "fireburst");
        assertEquals(List.of(14F, 20F), health(in, cube));
        assertTrue(in.getRemainingFireTicks() > 0 && cube.getRemainingFireTicks() == 0);
    }
}
