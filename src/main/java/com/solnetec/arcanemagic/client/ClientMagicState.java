/*
 * Client-side mirror of the local player's magic data, kept in static fields. `apply` overwrites
 * every field from a synced `CompoundTag`, and the HUD and input handlers read through the
 * getters. `setQuickSpellLocal` and `cycleQuickSpell` change the quickbar and selection ahead of
 * the server. Whatever they set lasts only until the next `apply`. `ClientPayloadHandler` runs
 * `apply` as enqueued main-thread work, the same thread on which the tick, input and render
 * handlers read this state.
 */
package com.solnetec.arcanemagic.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public final class ClientMagicState {
    @Nullable private static ResourceLocation affinityId;
    /**
     * Level defaults to 1 and the other values to zero or empty until the first sync arrives.
     */
    private static int magicLevel = 1;
    private static int magicXp = 0;
    private static float mana = 0f;
    private static float maxMana = 0f;
    @Nullable private static ResourceLocation selectedSpell;
    private static final Set<ResourceLocation> unlockedSpells = new HashSet<>();
    private static final List<ResourceLocation> unlockedSpellOrder = new ArrayList<>();
    /**
     * The quickbar always has exactly six entries, with null marking an empty slot. Every mutation
     * uses `set` or `clear` followed by refilling six nulls, so its size never changes.
     */
    private static final List<ResourceLocation> quickSpells =
            new ArrayList<>(Collections.nCopies(6, null));
    private static final Set<ResourceLocation> unlockedAbilities = new HashSet<>();
    private static final Map<ResourceLocation, Integer> spellCooldowns = new HashMap<>();

    private ClientMagicState() {}

    public static void apply(CompoundTag tag) {
        affinityId = tag.contains("Affinity") ? ResourceLocation.tryParse(tag.getString("Affinity")) : null;
        // A missing `MagicLevel` falls back to 1. Missing numeric keys such as `MagicXp` and
        // `Mana` read as 0 through the tag defaults.
        magicLevel = tag.contains("MagicLevel") ? tag.getInt("MagicLevel") : 1;
        magicXp = tag.getInt("MagicXp");
        mana = tag.getFloat("Mana");
        maxMana = tag.getFloat("MaxMana");
        selectedSpell = tag.contains("SelectedSpell") ? ResourceLocation.tryParse(tag.getString("SelectedSpell")) : null;

        // Slots are reset to six nulls first, so slots absent from a shorter saved list end up
        // empty. Saved entries beyond six are ignored, and an empty string keeps a slot empty. For
        // example, ["a:x", "", "a:y"] fills slots 0 and 2 only.
        quickSpells.clear();
        quickSpells.addAll(Collections.nCopies(6, null));
        ListTag savedSlots = tag.getList("QuickSpells", Tag.TAG_STRING);
        for (int i = 0; i < Math.min(6, savedSlots.size()); i++) {
            String value = savedSlots.getString(i);
            if (!value.isEmpty()) {
                quickSpells.set(i, ResourceLocation.tryParse(value));
            }
        }

        unlockedSpells.clear();
        tag.getList("UnlockedSpells", Tag.TAG_STRING).forEach(t -> {
            ResourceLocation id = ResourceLocation.tryParse(t.getAsString());
            if (id != null) {
                unlockedSpells.add(id);
            }
        });

        // The saved order is kept only for ids that are unlocked, with duplicates dropped.
        // Unlocked spells missing from the order are then appended in sorted order. For example,
        // unlocked {a:b, a:c, a:d} with order [a:d, a:z, a:d] becomes [a:d, a:b, a:c].
        unlockedSpellOrder.clear();
        tag.getList("UnlockedSpellOrder", Tag.TAG_STRING).forEach(t -> {
            ResourceLocation id = ResourceLocation.tryParse(t.getAsString());
            if (id != null && unlockedSpells.contains(id) && !unlockedSpellOrder.contains(id)) {
                unlockedSpellOrder.add(id);
            }
        });
        unlockedSpells.stream().filter(id -> !unlockedSpellOrder.contains(id)).sorted().forEach(unlockedSpellOrder::add);

        unlockedAbilities.clear();
        tag.getList("UnlockedAbilities", Tag.TAG_STRING).forEach(t -> {
            ResourceLocation id = ResourceLocation.tryParse(t.getAsString());
            if (id != null) {
                unlockedAbilities.add(id);
            }
        });

        spellCooldowns.clear();
        // A missing `SpellCooldowns` compound reads as empty, so every spell reports zero
        // cooldown. Keys that do not parse as ids are skipped.
        CompoundTag cooldownsTag = tag.getCompound("SpellCooldowns");
        for (String key : cooldownsTag.getAllKeys()) {
            ResourceLocation id = ResourceLocation.tryParse(key);
            if (id != null) {
                spellCooldowns.put(id, cooldownsTag.getInt(key));
            }
        }
    }

    @Nullable public static ResourceLocation getAffinityId() { return affinityId; }
    public static int getMagicLevel() { return magicLevel; }
    public static int getMagicXp() { return magicXp; }
    public static float getMana() { return mana; }
    public static float getMaxMana() { return maxMana; }
    @Nullable public static ResourceLocation getSelectedSpell() { return selectedSpell; }
    /**
     * These are read-only views of the live collections, so they reflect later `apply` calls
     * without being re-fetched.
     */
    public static Set<ResourceLocation> getUnlockedSpells() { return Collections.unmodifiableSet(unlockedSpells); }
    public static List<ResourceLocation> getUnlockedSpellOrder() { return Collections.unmodifiableList(unlockedSpellOrder); }
    public static List<ResourceLocation> getQuickSpells() { return Collections.unmodifiableList(quickSpells); }

    /// Applies a quickbar-slot assignment locally for instant HUD feedback.
    public static void setQuickSpellLocal(int slot, @Nullable ResourceLocation spellId) {
        // Out-of-range slots are ignored without error.
        if (slot < 0 || slot >= quickSpells.size()) return;
        // Any earlier slot holding the same spell is cleared first, so a spell occupies at most
        // one slot and assigning it moves it.
        if (spellId != null) {
            for (int i = 0; i < quickSpells.size(); i++) {
                if (spellId.equals(quickSpells.get(i))) quickSpells.set(i, null);
            }
        }
        quickSpells.set(slot, spellId);
        // A newly assigned spell becomes selected if nothing was selected or the previous
        // selection just left the bar. For example, if slot 2 held the selected X and Y is
        // assigned there, Y is now selected.
        if (spellId != null && (selectedSpell == null || !quickSpells.contains(selectedSpell))) {
            selectedSpell = spellId;
        }
        // Clearing the slot of the selected spell moves the selection to the first remaining
        // filled slot, or to null if the bar is now empty.
        if (spellId == null && selectedSpell != null && !quickSpells.contains(selectedSpell)) {
            selectedSpell = quickSpells.stream().filter(Objects::nonNull).findFirst().orElse(null);
        }
    }

    public static int quickSlotOf(@Nullable ResourceLocation spellId) {
        // Returns -1 both for null and for a spell not on the quickbar.
        return spellId == null ? -1 : quickSpells.indexOf(spellId);
    }

    @Nullable public static ResourceLocation cycleQuickSpell(int direction) {
        List<Integer> filled = new ArrayList<>();
        for (int i = 0; i < quickSpells.size(); i++) {
            if (quickSpells.get(i) != null) filled.add(i);
        }
        // With an empty bar, the selection is left unchanged and null is returned.
        if (filled.isEmpty()) return null;

        // `current` is the position among filled slots, not the slot index. If the selection is
        // not on the bar, forward lands on the first filled slot and backward on the last. For
        // example, with filled slots [0, 2, 5] and the selection in slot 5, forward gives
        // floorMod(3, 3) = 0, so it wraps to slot 0.
        int current = filled.indexOf(quickSlotOf(selectedSpell));
        if (current < 0) current = direction >= 0 ? -1 : 0;
        int next = Math.floorMod(current + (direction >= 0 ? 1 : -1), filled.size());
        selectedSpell = quickSpells.get(filled.get(next));
        return selectedSpell;
    }

    public static Set<ResourceLocation> getUnlockedAbilities() { return Collections.unmodifiableSet(unlockedAbilities); }

    /**
     * Spells without a synced entry report 0, which the HUD treats as no cooldown.
     */
    public static int getCooldown(ResourceLocation spellId) { return spellCooldowns.getOrDefault(spellId, 0); }
}
