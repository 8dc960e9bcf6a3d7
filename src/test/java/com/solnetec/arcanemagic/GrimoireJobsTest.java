/*
 * Runs each grimoire job as a player would, by feeding console lines to a new game through
 * TestGame.run. It then checks three things: the printed output, the player's server-side magic
 * data, and the client's ClientMagicState mirror. Each test calls TestGame.start, which also
 * closes any client screen still open. The Magic helpers turn element names into picker clicks
 * (pick) and check that quoted text appears in a screenshot's output (drawn). Together the tests
 * cover binding, the affinity picker, turning pages, quick-slot rows, anvil refusal, the tooltip
 * and the removal of revoked copies.
 */
package com.solnetec.arcanemagic;

import static com.solnetec.arcanemagic.Magic.*;
import static org.junit.jupiter.api.Assertions.*;

import com.solnetec.arcanemagic.client.ClientMagicState;
import com.solnetec.arcanemagic.client.GrimoireScreen;
import com.solnetec.arcanemagic.item.GrimoireItem;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.component.CustomData;
import org.junit.jupiter.api.Test;

/** J13-J19: the grimoire as the player meets it, one test a job. */
class GrimoireJobsTest {
    @Test
    void j13UsingABlankGrimoireBindsItAndOpensTheScreenAndRefusesTheWrongOnes() {
        // The first use of a blank grimoire does two things at once: it binds the grimoire and
        // opens GrimoireScreen. The hover name carries the player's name, which is "Dev" here.
        Main g = TestGame.start();
        String out = TestGame.run(g, "give arcane_magic:grimoire", "use");
        assertTrue(out.contains("[actionbar] The grimoire is now bound to you."), out);
        assertEquals("Grimorio de Dev", g.player().getMainHandItem().getHoverName().getString());
        assertTrue(GrimoireItem.isBoundGrimoire(g.player(), g.player().getMainHandItem()));
        assertInstanceOf(GrimoireScreen.class, Minecraft.getInstance().screen);

        // Slot 0 still holds the bound grimoire, so "hold 1" switches to the second blank one.
        // Using it is refused because the player already owns a grimoire, and no screen opens.
        out = TestGame.run(g, "close", "give arcane_magic:grimoire", "hold 1", "use");
        assertTrue(out.contains("[actionbar] You are already bound to another grimoire."), out);
        assertNull(Minecraft.getInstance().screen);
        // Writing a random id and owner under these two custom-data keys turns the held item into
        // a grimoire bound to another player. The keys must match the names GrimoireItem reads.
        CompoundTag other = new CompoundTag();
        other.putUUID("ArcaneGrimoireId", UUID.randomUUID());
        other.putUUID("ArcaneGrimoireOwner", UUID.randomUUID());
        g.player().getMainHandItem().set(DataComponents.CUSTOM_DATA, CustomData.of(other));
        assertTrue(TestGame.run(g, "use").contains("[actionbar] This grimoire is bound to someone else."));

        // Back on slot 0, the reset command revokes the bound grimoire. Using it afterwards
        // destroys the stack, which leaves the main hand empty, and opens nothing.
        out = TestGame.run(g, "hold 0", "/arcanemagic grimoire reset", "use");
        assertTrue(out.contains("[actionbar] This grimoire was revoked and crumbles away."), out);
        assertTrue(g.player().getMainHandItem().isEmpty());
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void j14TheAffinityPickerSendsTheChoiceAndTurnsIntoTheBook() {
        Main g = TestGame.start();
        String out = TestGame.run(g, "give arcane_magic:grimoire", "use", "screenshot target/j14-picker.png");
        drawn(out, "Choose Your Affinity", "Fire", "Water", "Earth", "Wind", "The Elements");
        // pick("water") is index 1, so it clicks at (130 + 117, 170) = (247, 170). The choice must
        // reach both the server data and ClientMagicState. The screen then becomes the book, so
        // "Attributes" is drawn and the picker title is gone.
        out = TestGame.run(g, pick("water"), "screenshot target/j14-book.png");
        assertTrue(out.contains("[actionbar] Your affinity awakens!"), out);
        assertEquals(id("water"), data(g).getAffinityId());
        assertEquals(id("water"), ClientMagicState.getAffinityId());
        drawn(out, "Attributes");
        assertFalse(out.contains("Choose Your Affinity"));
    }

    @Test
    void j15TheBookShowsTheProfileAndOneSpreadASpellAndTurnsPages() {
        Main g = TestGame.start();
        // 300 XP is exactly 100 + 200, which takes level 1 to level 3 with none left over. The
        // levels raise max mana to 60, but current mana stays at the 50 that assignment gave,
        // which the page shows as "50 / 60".
        String out = TestGame.run(g, "give arcane_magic:grimoire", "use", pick("fire"), "/arcanemagic xp 300", "screenshot target/j15-profile.png");
        drawn(out, "Magic Level", "3", "Fire", "50 / 60", "Spells Known", "Page 1/4", "Mage: Dev");
        // A click at (550, 300) moves one page forward. For fire, page 2 is the Fireball spread,
        // with its cost, cooldown and level line.
        out = TestGame.run(g, "click 550 300", "screenshot target/j15-spell.png");
        drawn(out, "Fireball", "Damage: 5", "Mana 18 · Cooldown 5s · Level 1", "Current cooldown: 0s", "Page 2/4");
        // Two more forward clicks reach the last of the four pages. A click at (88, 304) steps
        // back one page, and a click at (320, 304) closes the book.
        drawn(TestGame.run(g, "click 550 300", "click 550 300", "screenshot target/j15-last.png"), "Page 4/4");
        drawn(TestGame.run(g, "click 88 304", "screenshot target/j15-back.png"), "Page 3/4");
        TestGame.run(g, "click 320 304");
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void j16ASlotRowOnASpellPageSetsThatQuickSlotAndASecondClickClearsIt() {
        Main g = TestGame.start();
        // After picking earth, one forward click opens the Earth Spike page. The click at (400,
        // 192) hits the row for quick-slot index 2, which the row label shows as "3".
        TestGame.run(g, "give arcane_magic:grimoire", "use", pick("earth"), "click 550 300", "click 400 192");
        assertEquals(id("earth_spike"), data(g).getQuickSpells().get(2));
        assertEquals(id("earth_spike"), ClientMagicState.getQuickSpells().get(2));
        drawn(TestGame.run(g, "screenshot target/j16.png"), "3  ·  Earth Spike  ✓");
        // A second click on the same row clears slot 2, on the server and on the client alike.
        TestGame.run(g, "click 400 192");
        assertNull(data(g).getQuickSpells().get(2));
        assertNull(ClientMagicState.getQuickSpells().get(2));
    }

    @Test
    void j17AGrimoireInTheAnvilGivesNoOutput() {
        Main g = TestGame.start();
        // The anvil gives no output for a blank grimoire or for a bound one. The clover focus in
        // slot 1 does get an output, which shows the anvil check works.
        assertTrue(TestGame.run(g, "give arcane_magic:grimoire", "anvil").contains("[anvil] no output"));
        assertTrue(TestGame.run(g, "use", "close", "anvil").contains("[anvil] no output"));
        assertTrue(TestGame.run(g, "give arcane_magic:clover_focus", "hold 1", "anvil").contains("[anvil] output:"));
    }

    @Test
    void j18TheGrimoireTooltip() {
        Main g = TestGame.start();
        String out = TestGame.run(g, "give arcane_magic:grimoire", "use", "close", "tooltip");
        assertTrue(out.contains("[tooltip] Grimorio de Dev\n[tooltip] Use to bind it to yourself and open it."), out);
    }

    @Test
    void j19AStaleCopyLeavesTheOwnersInventoryOnTheNextTick() {
        Main g = TestGame.start();
        // Slot 0 holds the bound grimoire and slot 1 a blank one when the reset revokes the
        // binding. The revoked copy survives until the next tick removes it.
        TestGame.run(g, "give arcane_magic:grimoire", "use", "close", "give arcane_magic:grimoire", "/arcanemagic grimoire reset");
        assertFalse(g.player().getInventory().getItem(0).isEmpty());
        TestGame.run(g, "tick");
        assertTrue(g.player().getInventory().getItem(0).isEmpty());
        assertFalse(g.player().getInventory().getItem(1).isEmpty(), "a blank one stays");
    }

    @Test
    void aLongSpellDescriptionShowsMoreThanTwoLines() {
        Main g = TestGame.start();
        TestGame.run(g, "give arcane_magic:grimoire", "use", pick("fire"));
        // Re-initialising the open screen at 400 x 360 makes the page narrower, so the click that
        // follows uses coordinates for that width.
        Minecraft.getInstance().screen.init(Minecraft.getInstance(), 400, 360); // narrower: more lines
        String out = TestGame.run(g, "click 360 300", "screenshot target/description.png");
        // Each drawn description line is printed with the "[text] 31," prefix. A count above two
        // shows the description is not cut to two lines.
        assertTrue(out.lines().filter(l -> l.startsWith("[text] 31,")).count() > 2, out);
        assertTrue(out.contains("target on fire.\""), "the description's last line is drawn");
    }
}
