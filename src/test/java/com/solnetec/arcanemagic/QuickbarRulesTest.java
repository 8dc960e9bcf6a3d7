/*
 * Checks the quick-slot rules twice: on the server side through PlayerMagicData.setQuickSpell, and
 * on the client through ClientMagicState. There setQuickSpellLocal, cycleQuickSpell and apply are
 * expected to follow the same rules. Client tests first push a synced tag through apply via
 * client(), so each starts from a known state even though ClientMagicState is static. A game is
 * started once so spell lookups, such as whether a spell is registered and its required level,
 * work.
 */
package com.solnetec.arcanemagic;

import static com.solnetec.arcanemagic.Magic.id;
import static org.junit.jupiter.api.Assertions.*;

import com.solnetec.arcanemagic.client.ClientMagicState;
import com.solnetec.arcanemagic.magic.player.PlayerMagicData;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Quickbar rules: PlayerMagicData.setQuickSpell and its client mirror. */
class QuickbarRulesTest {
    static final ResourceLocation A = id("fireball"), B = id("ember_bolt"), C = id("fireburst");
    /**
     * Six nulls, which is how an empty bar of six slots reads back.
     */
    static final List<ResourceLocation> EMPTY = Collections.nCopies(6, null);

    @BeforeAll
    static void registries() { TestGame.start(); }

    static ListTag strings(String... values) {
        ListTag list = new ListTag();
        // Bare names get the arcane_magic namespace. Empty strings stay empty, meaning an empty
        // slot, and names with a colon are kept as written, so "x:y" stays a foreign id.
        for (String v : values) list.add(StringTag.valueOf(v.isEmpty() || v.contains(":") ? v : "arcane_magic:" + v));
        return list;
    }

    /** The client state after a sync with this selection and these quick slots. */
    static void client(ResourceLocation selected, ResourceLocation... six) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Affinity", "arcane_magic:fire");
        if (selected != null) tag.putString("SelectedSpell", selected.toString());
        // Null slots are written as empty strings, the form apply reads as an empty slot.
        tag.put("QuickSpells", strings(Arrays.stream(six).map(s -> s == null ? "" : s.toString()).toArray(String[]::new)));
        ClientMagicState.apply(tag);
    }

    @Test
    void setQuickSpellRefusesBadSlotsLockedUnknownAndTooHighSpells() {
        PlayerMagicData d = new PlayerMagicData();
        for (ResourceLocation s : List.of(A, B, id("no_such_spell"))) d.unlockSpell(s);
        // Indices outside 0 to 5 are refused. So are spells that are not unlocked, not registered
        // or above the player's level, and none of these refusals touches the bar or the
        // selection.
        assertFalse(d.setQuickSpell(-1, A));
        assertFalse(d.setQuickSpell(6, A));
        assertFalse(d.setQuickSpell(0, C), "not unlocked");
        assertFalse(d.setQuickSpell(0, id("no_such_spell")), "not registered");
        assertFalse(d.setQuickSpell(0, B), "ember_bolt needs level 2");
        assertEquals(EMPTY, d.getQuickSpells());
        assertNull(d.getSelectedSpell());
        d.setMagicLevel(2);
        // At level 2, ember_bolt is allowed, and slot 5, the last valid index, accepts it.
        assertTrue(d.setQuickSpell(5, B));
        assertEquals(B, d.getQuickSpells().get(5));
    }

    @Test
    void setQuickSpellMovesASpellOutOfItsOldSlotAndKeepsTheSelectionOnTheBar() {
        PlayerMagicData d = new PlayerMagicData();
        d.setMagicLevel(3);
        for (ResourceLocation s : List.of(A, B, C)) d.unlockSpell(s);
        assertTrue(d.setQuickSpell(0, A));
        assertEquals(A, d.getSelectedSpell(), "the first spell placed is selected");
        // Putting A into slot 3 also clears slot 0, so a spell sits on the bar at most once.
        d.setQuickSpell(3, A);
        assertEquals(Arrays.asList(null, null, null, A, null, null), d.getQuickSpells());
        d.setQuickSpell(1, B);
        assertEquals(A, d.getSelectedSpell(), "a selection on the bar stays");
        // Slot 3 held the selected spell, so clearing it selects the first filled slot that
        // remains, slot 1 with B.
        d.setQuickSpell(3, null);
        assertEquals(B, d.getSelectedSpell(), "clearing the selected one falls back to the first filled slot");
        d.setSelectedSpell(C);
        // C is unlocked but not on the bar, so placing A moves the selection to A.
        d.setQuickSpell(4, A);
        assertEquals(A, d.getSelectedSpell(), "a selection off the bar gives way to the spell placed");
        d.setQuickSpell(1, null);
        d.setQuickSpell(4, null);
        assertNull(d.getSelectedSpell(), "an empty bar leaves nothing selected");
    }

    @Test
    void setQuickSpellLocalMirrorsTheServerRules() {
        client(null, null, null, null, null, null, null);
        // Both out-of-range indices are ignored, leaving the bar empty.
        ClientMagicState.setQuickSpellLocal(6, A);
        ClientMagicState.setQuickSpellLocal(-1, A);
        assertEquals(EMPTY, ClientMagicState.getQuickSpells());
        ClientMagicState.setQuickSpellLocal(2, A);
        ClientMagicState.setQuickSpellLocal(4, B);
        assertEquals(A, ClientMagicState.getSelectedSpell());
        // A moves from slot 2 to slot 0 and stays selected. B remains in slot 4.
        ClientMagicState.setQuickSpellLocal(0, A);
        assertEquals(Arrays.asList(A, null, null, null, B, null), ClientMagicState.getQuickSpells());
        ClientMagicState.setQuickSpellLocal(0, null);
        assertEquals(B, ClientMagicState.getSelectedSpell());
        ClientMagicState.setQuickSpellLocal(4, null);
        assertNull(ClientMagicState.getSelectedSpell());
    }

    @Test
    void cycleQuickSpellStepsOverFilledSlotsBothWaysAndWraps() {
        // The bar is A, empty, B, empty, empty, C, with B selected in slot 2. Forward from slot 2
        // gives C (slot 5), then wraps to A (slot 0). Backward from slot 0 wraps to C, then
        // reaches B.
        client(B, A, null, B, null, null, C);
        assertEquals(C, ClientMagicState.cycleQuickSpell(1));
        assertEquals(A, ClientMagicState.cycleQuickSpell(1), "wraps past the last filled slot");
        assertEquals(C, ClientMagicState.cycleQuickSpell(-1), "wraps back past the first");
        assertEquals(B, ClientMagicState.cycleQuickSpell(-1));
        assertEquals(B, ClientMagicState.getSelectedSpell());
        // water_bolt is not on the bar. The state is applied again before the backward check
        // because the forward cycle changed the selection.
        client(id("water_bolt"), A, null, B, null, null, C);
        assertEquals(A, ClientMagicState.cycleQuickSpell(1), "off the bar, forward starts at the first");
        client(id("water_bolt"), A, null, B, null, null, C);
        assertEquals(C, ClientMagicState.cycleQuickSpell(-1), "off the bar, backward starts at the last");
        client(A, null, null, null, null, null, null);
        assertNull(ClientMagicState.cycleQuickSpell(1));
        assertEquals(A, ClientMagicState.getSelectedSpell(), "an empty bar keeps the selection");
    }

    @Test
    void applyFillsMissingKeysKeepsSixSlotsAndRebuildsTheOrder() {
        // An empty tag falls back to the defaults: no affinity or selection, level 1, max mana 0,
        // an empty six-slot bar and no spell order.
        ClientMagicState.apply(new CompoundTag());
        assertNull(ClientMagicState.getAffinityId());
        assertNull(ClientMagicState.getSelectedSpell());
        assertEquals(1, ClientMagicState.getMagicLevel());
        assertEquals(0F, ClientMagicState.getMaxMana());
        assertEquals(EMPTY, ClientMagicState.getQuickSpells());
        assertTrue(ClientMagicState.getUnlockedSpellOrder().isEmpty());

        CompoundTag tag = new CompoundTag();
        // Only the first six entries count, so ember_bolt at index 6 and "x:y" are dropped, and
        // empty strings become nulls.
        tag.put("QuickSpells", strings("fireball", "", "fireburst", "", "", "", "ember_bolt", "x:y"));
        tag.put("UnlockedSpells", strings("fireburst", "fireball", "ember_bolt", "water_bolt"));
        // The saved order is filtered to unlocked spells with repeats removed, which drops tsunami
        // and the second fireburst and leaves fireburst, water_bolt. The unlocked spells not yet
        // listed follow, sorted by id, so ember_bolt comes before fireball.
        tag.put("UnlockedSpellOrder", strings("fireburst", "tsunami", "fireburst", "water_bolt"));
        ClientMagicState.apply(tag);
        assertEquals(Arrays.asList(A, null, C, null, null, null), ClientMagicState.getQuickSpells());
        assertEquals(List.of(C, id("water_bolt"), B, A), ClientMagicState.getUnlockedSpellOrder(), "saved order less strangers and repeats, then the rest sorted");
    }
}
