/*
 * Holds one player's magic progression (affinity, level, XP, mana, unlocked spells and abilities,
 * a six-slot quick bar, grimoire binding, and tick countdowns) and converts it to and from NBT
 * through INBTSerializable. The setters clamp values: level stays at least 1, XP and max mana stay
 * at least 0, and mana stays within 0..maxMana. setQuickSpell keeps the quick bar free of
 * duplicates, locked spells and spells above the player's level. Each call to tick regenerates
 * mana and counts cooldowns and temporary states down by one. deserializeNBT rebuilds every
 * collection from the tag, and when the saved affinity path is "clover" it remaps the data onto
 * the fire affinity and the fireball and fireburst spells.
 */
package com.solnetec.arcanemagic.magic.player;

import com.solnetec.arcanemagic.magic.spell.Spell;
import com.solnetec.arcanemagic.registry.ModRegistries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.util.INBTSerializable;

public class PlayerMagicData implements INBTSerializable<CompoundTag> {
    /**
     * Size of quickSpells. Each path that changes that list keeps its length at exactly this
     * value.
     */
    private static final int QUICK_SPELL_SLOTS = 6;
    /**
     * Targets for clover_ spell ids that are remapped during deserializeNBT.
     */
    private static final ResourceLocation FIREBALL = ResourceLocation.fromNamespaceAndPath("arcane_magic", "fireball");
    private static final ResourceLocation FIREBURST = ResourceLocation.fromNamespaceAndPath("arcane_magic", "fireburst");

    @Nullable
    private ResourceLocation affinityId;
    /**
     * setMagicLevel keeps this at least 1, but deserializeNBT stores the saved integer unchanged.
     */
    private int magicLevel = 1;
    private int magicXp = 0;
    /**
     * setMana holds this within 0..maxMana, and setMaxMana pulls it down when the cap shrinks.
     */
    private float mana = 0;
    private float maxMana = 0;

    @Nullable private ResourceLocation selectedSpell;
    @Nullable private UUID boundGrimoireId;
    /**
     * Ids added by resetGrimoireBinding. They are saved, so an unbound grimoire still reports as
     * revoked after a reload.
     */
    private final Set<UUID> revokedGrimoireIds = new HashSet<>();
    /**
     * Membership set used for the unlock checks; unlockedSpellOrder below records the same ids in
     * the order they were unlocked.
     */
    private final Set<ResourceLocation> unlockedSpells = new HashSet<>();
    private final List<ResourceLocation> unlockedSpellOrder = new ArrayList<>();
    /**
     * Fixed-length bar in which null marks an empty slot, so slot indexes stay stable.
     */
    private final List<ResourceLocation> quickSpells = new ArrayList<>(Collections.nCopies(QUICK_SPELL_SLOTS, null));
    private final Set<ResourceLocation> unlockedAbilities = new HashSet<>();
    /**
     * Remaining ticks per spell. An entry is removed once its count reaches zero, so an absent key
     * means no cooldown.
     */
    private final Map<ResourceLocation, Integer> spellCooldowns = new HashMap<>();
    private final Map<ResourceLocation, Integer> temporaryStates = new HashMap<>();

    @Nullable
    public ResourceLocation getAffinityId() {
        return affinityId;
    }

    public void setAffinityId(@Nullable ResourceLocation affinityId) {
        this.affinityId = affinityId;
    }

    public boolean hasAffinity() {
        return affinityId != null;
    }

    public int getMagicLevel() { return magicLevel; }
    /**
     * For example, setMagicLevel(0) or setMagicLevel(-5) stores 1.
     */
    public void setMagicLevel(int l) { this.magicLevel = Math.max(1, l); }
    public int getMagicXp() { return magicXp; }
    public void setMagicXp(int xp) { this.magicXp = Math.max(0, xp); }
    public void addMagicXp(int xp) { setMagicXp(this.magicXp + xp); }

    public float getMana() { return mana; }
    /**
     * With maxMana 20, setMana(25) stores 20 and setMana(-3) stores 0; while maxMana is 0, mana
     * can only be 0.
     */
    public void setMana(float m) { this.mana = Math.max(0, Math.min(m, maxMana)); }
    public void addMana(float m) { setMana(this.mana + m); }

    public float getMaxMana() { return maxMana; }
    /**
     * The cap is clamped first and mana is then reduced to it: mana 50 with setMaxMana(30) leaves
     * mana at 30.
     */
    public void setMaxMana(float m) { this.maxMana = Math.max(0, m); this.mana = Math.min(this.mana, this.maxMana); }
    @Nullable public ResourceLocation getSelectedSpell() { return selectedSpell; }
    public void setSelectedSpell(@Nullable ResourceLocation spellId) { this.selectedSpell = spellId; }

    /**
     * Read-only view; slots change only through setQuickSpell, which enforces the bar's rules.
     */
    public List<ResourceLocation> getQuickSpells() { return Collections.unmodifiableList(quickSpells); }
    public boolean setQuickSpell(int slot, @Nullable ResourceLocation spellId) {
        // Rejects a slot outside 0..5 or a spell that is not unlocked; a null spellId passes and
        // clears the slot.
        if (slot < 0 || slot >= QUICK_SPELL_SLOTS || (spellId != null && !unlockedSpells.contains(spellId))) return false;
        if (spellId != null) {
            // A spell id missing from the registry, or one needing a higher level than the player
            // has, is rejected.
            Spell spell = ModRegistries.SPELLS.get(spellId);
            if (spell == null || magicLevel < spell.getRequiredLevel()) return false;
        }
        // Removes the spell from any other slot so it appears once: fireball in slot 0 assigned to
        // slot 3 leaves slot 0 empty.
        if (spellId != null) for (int i = 0; i < quickSpells.size(); i++) if (spellId.equals(quickSpells.get(i))) quickSpells.set(i, null);
        quickSpells.set(slot, spellId);
        // After an assignment, the selection follows the new spell when nothing is selected or the
        // selected spell is no longer on the bar.
        if (spellId != null && (selectedSpell == null || !quickSpells.contains(selectedSpell))) selectedSpell = spellId;
        // After a slot is cleared, a selection that left the bar falls back to the first filled
        // slot, or to null if the bar is empty.
        if (spellId == null && selectedSpell != null && !quickSpells.contains(selectedSpell)) selectedSpell = quickSpells.stream().filter(Objects::nonNull).findFirst().orElse(null);
        return true;
    }
    public boolean isQuickSpell(@Nullable ResourceLocation spellId) { return spellId != null && quickSpells.contains(spellId); }
    @Nullable public UUID getBoundGrimoireId() { return boundGrimoireId; }
    public void setBoundGrimoireId(@Nullable UUID id) { boundGrimoireId = id; }
    public boolean isGrimoireRevoked(@Nullable UUID id) { return id != null && revokedGrimoireIds.contains(id); }
    /**
     * The current id is recorded as revoked before it is cleared, so isGrimoireRevoked returns
     * true for that grimoire afterwards.
     */
    public void resetGrimoireBinding() { if (boundGrimoireId != null) revokedGrimoireIds.add(boundGrimoireId); boundGrimoireId = null; }

    /**
     * Wipes progression and the quick bar but leaves the grimoire binding and the revoked ids
     * untouched.
     */
    public void resetAffinityProgress() {
        affinityId = null; magicLevel = 1; magicXp = 0; mana = 0; maxMana = 0; selectedSpell = null;
        quickSpells.replaceAll(ignored -> null); unlockedSpells.clear(); unlockedSpellOrder.clear(); unlockedAbilities.clear(); spellCooldowns.clear(); temporaryStates.clear();
    }

    /**
     * Returns the live set. Adding to it directly skips unlockedSpellOrder, although
     * deserializeNBT appends any such ids on load.
     */
    public Set<ResourceLocation> getUnlockedSpells() { return unlockedSpells; }
    /**
     * A duplicate id returns false and is not appended to the order list again.
     */
    public boolean unlockSpell(ResourceLocation spellId) { if (!unlockedSpells.add(spellId)) return false; unlockedSpellOrder.add(spellId); return true; }
    public List<ResourceLocation> getUnlockedSpellOrder() { return Collections.unmodifiableList(unlockedSpellOrder); }
    public Set<ResourceLocation> getUnlockedAbilities() { return unlockedAbilities; }
    public boolean unlockAbility(ResourceLocation abilityId) { return unlockedAbilities.add(abilityId); }

    public Map<ResourceLocation, Integer> getSpellCooldowns() { return spellCooldowns; }
    public int getCooldown(ResourceLocation spellId) { return spellCooldowns.getOrDefault(spellId, 0); }
    /**
     * A value of zero or below removes the entry, so getCooldown then returns 0.
     */
    public void setCooldown(ResourceLocation spellId, int t) { if (t <= 0) spellCooldowns.remove(spellId); else spellCooldowns.put(spellId, t); }

    public Map<ResourceLocation, Integer> getTemporaryStates() { return temporaryStates; }
    public void setTemporaryState(ResourceLocation stateId, int ticks) {
        if (ticks <= 0) temporaryStates.remove(stateId);
        else temporaryStates.put(stateId, ticks);
    }
    public boolean hasTemporaryState(ResourceLocation stateId) { return temporaryStates.containsKey(stateId); }

    /**
     * Regeneration happens only below the cap, and setMana trims any overshoot: mana 9.5, max 10,
     * regen 1 gives 10.
     */
    public void tick(float manaRegenPerTick) {
        if (mana < maxMana) addMana(manaRegenPerTick);
        tickDownMap(spellCooldowns); tickDownMap(temporaryStates);
    }

    private static void tickDownMap(Map<ResourceLocation, Integer> map) {
        if (map.isEmpty()) return;
        // Decrement first, then remove entries at zero or below. An entry set to 3 survives two
        // calls and is gone after the third.
        map.replaceAll((k, v) -> v - 1);
        map.values().removeIf(v -> v <= 0);
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        // A null affinity writes no key, and deserializeNBT reads an absent key back as null.
        if (affinityId != null) tag.putString("Affinity", affinityId.toString());
        tag.putInt("MagicLevel", magicLevel);
        tag.putInt("MagicXp", magicXp);
        tag.putFloat("Mana", mana);
        tag.putFloat("MaxMana", maxMana);
        if (selectedSpell != null) tag.putString("SelectedSpell", selectedSpell.toString());
        if (boundGrimoireId != null) tag.putUUID("BoundGrimoireId", boundGrimoireId);
        ListTag revoked = new ListTag(); revokedGrimoireIds.forEach(id -> revoked.add(StringTag.valueOf(id.toString())));
        tag.put("RevokedGrimoires", revoked);
        tag.put("UnlockedSpells", writeIdSet(unlockedSpells));
        tag.put("UnlockedSpellOrder", writeIdList(unlockedSpellOrder));
        // An empty string stands for an empty slot so positions survive the round trip;
        // deserializeNBT turns "" back into null.
        ListTag quickbar = new ListTag(); for (ResourceLocation id : quickSpells) quickbar.add(StringTag.valueOf(id == null ? "" : id.toString())); tag.put("QuickSpells", quickbar);
        tag.put("UnlockedAbilities", writeIdSet(unlockedAbilities));
        tag.put("SpellCooldowns", writeIdIntMap(spellCooldowns));
        tag.put("TemporaryStates", writeIdIntMap(temporaryStates));
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        // tryParse yields null for an unparsable string, which leaves the player with no affinity.
        affinityId = tag.contains("Affinity") ? ResourceLocation.tryParse(tag.getString("Affinity")) : null;
        // Every clover_ remapping below runs only when this flag is set.
        boolean migratedClover = affinityId != null && affinityId.getPath().equals("clover");
        if (migratedClover) affinityId = ResourceLocation.fromNamespaceAndPath("arcane_magic", "fire");
        // Only the level has an explicit default of 1; the other numeric reads fall back to 0 when
        // their key is absent.
        magicLevel = tag.contains("MagicLevel") ? tag.getInt("MagicLevel") : 1;
        magicXp = tag.getInt("MagicXp");
        mana = tag.getFloat("Mana");
        maxMana = tag.getFloat("MaxMana");
        selectedSpell = tag.contains("SelectedSpell") ? ResourceLocation.tryParse(tag.getString("SelectedSpell")) : null;
        if (migratedClover && selectedSpell != null && selectedSpell.getPath().startsWith("clover_")) {
            // clover_blessing and clover_shield map to fireburst, and any other clover_ path maps
            // to fireball.
            String path = selectedSpell.getPath().equals("clover_blessing") || selectedSpell.getPath().equals("clover_shield") ? "fireburst" : "fireball";
            selectedSpell = ResourceLocation.fromNamespaceAndPath("arcane_magic", path);
        }
        boundGrimoireId = tag.hasUUID("BoundGrimoireId") ? tag.getUUID("BoundGrimoireId") : null;
        revokedGrimoireIds.clear();
        // Entries that are not valid UUID strings are skipped below.
        for (Tag revoked : tag.getList("RevokedGrimoires", Tag.TAG_STRING)) {
            try { revokedGrimoireIds.add(UUID.fromString(revoked.getAsString())); }
            catch (IllegalArgumentException ignored) {}
        }
        unlockedSpells.clear(); unlockedSpells.addAll(readIdSet(tag.getList("UnlockedSpells", Tag.TAG_STRING)));
        if (migratedClover) {
            // The non-short-circuit | makes sure both old ids are removed even when the first one
            // was present.
            if (unlockedSpells.remove(ResourceLocation.fromNamespaceAndPath("arcane_magic", "clover_fireball")) | unlockedSpells.remove(ResourceLocation.fromNamespaceAndPath("arcane_magic", "clover_bolt"))) unlockedSpells.add(FIREBALL);
            if (unlockedSpells.remove(ResourceLocation.fromNamespaceAndPath("arcane_magic", "clover_blessing")) | unlockedSpells.remove(ResourceLocation.fromNamespaceAndPath("arcane_magic", "clover_shield"))) unlockedSpells.add(FIREBURST);
        }
        unlockedSpellOrder.clear();
        // Keeps saved order only for ids still unlocked and skips repeats, which happen when two
        // old ids remap to the same spell.
        for (ResourceLocation id : readIdList(tag.getList("UnlockedSpellOrder", Tag.TAG_STRING))) {
            if (migratedClover && id.getPath().startsWith("clover_")) id = ResourceLocation.fromNamespaceAndPath("arcane_magic", id.getPath().equals("clover_blessing") || id.getPath().equals("clover_shield") ? "fireburst" : "fireball");
            if (unlockedSpells.contains(id) && !unlockedSpellOrder.contains(id)) unlockedSpellOrder.add(id);
        }
        // Unlocked spells missing from the saved order are appended in ResourceLocation's natural
        // order, so the result is deterministic.
        unlockedSpells.stream().filter(id -> !unlockedSpellOrder.contains(id)).sorted().forEach(unlockedSpellOrder::add);
        quickSpells.clear(); quickSpells.addAll(Collections.nCopies(QUICK_SPELL_SLOTS, null));
        ListTag quickbar = tag.getList("QuickSpells", Tag.TAG_STRING);
        // Reads at most six entries; extra entries are ignored and missing ones leave their slots
        // empty.
        for (int i = 0; i < Math.min(QUICK_SPELL_SLOTS, quickbar.size()); i++) {
            String value = quickbar.getString(i);
            ResourceLocation id = value.isEmpty() ? null : ResourceLocation.tryParse(value);
            if (migratedClover && id != null && id.getPath().startsWith("clover_")) id = ResourceLocation.fromNamespaceAndPath("arcane_magic", id.getPath().equals("clover_blessing") || id.getPath().equals("clover_shield") ? "fireburst" : "fireball");
            Spell spell = id == null ? null : ModRegistries.SPELLS.get(id);
            // Applies the same checks as setQuickSpell, and the first slot holding a given id
            // wins. selectedSpell is not adjusted here.
            if (id != null && unlockedSpells.contains(id) && spell != null && magicLevel >= spell.getRequiredLevel() && !quickSpells.contains(id)) quickSpells.set(i, id);
        }
        unlockedAbilities.clear(); unlockedAbilities.addAll(readIdSet(tag.getList("UnlockedAbilities", Tag.TAG_STRING)));
        spellCooldowns.clear(); spellCooldowns.putAll(readIdIntMap(tag.getCompound("SpellCooldowns")));
        // If both old ids that share a target have cooldowns, the one handled later overwrites the
        // earlier value.
        if (migratedClover) for (String old : List.of("clover_fireball", "clover_bolt", "clover_blessing", "clover_shield")) {
            ResourceLocation oldId = ResourceLocation.fromNamespaceAndPath("arcane_magic", old);
            Integer cooldown = spellCooldowns.remove(oldId);
            if (cooldown != null) spellCooldowns.put(ResourceLocation.fromNamespaceAndPath("arcane_magic", old.equals("clover_blessing") || old.equals("clover_shield") ? "fireburst" : "fireball"), cooldown);
        }
        // Temporary states are loaded as saved, with no clover remapping.
        temporaryStates.clear(); temporaryStates.putAll(readIdIntMap(tag.getCompound("TemporaryStates")));
    }

    private static ListTag writeIdSet(Set<ResourceLocation> set) { ListTag l = new ListTag(); for (ResourceLocation id : set) l.add(StringTag.valueOf(id.toString())); return l; }
    private static ListTag writeIdList(List<ResourceLocation> list) { ListTag l = new ListTag(); for (ResourceLocation id : list) l.add(StringTag.valueOf(id.toString())); return l; }
    /**
     * Entries that do not parse as ResourceLocations are dropped, and list order and duplicates
     * are kept.
     */
    private static List<ResourceLocation> readIdList(ListTag l) { List<ResourceLocation> out = new ArrayList<>(); for (Tag t : l) { ResourceLocation id = ResourceLocation.tryParse(t.getAsString()); if (id != null) out.add(id); } return out; }
    /**
     * Same parsing as readIdList, but collected into a set, so duplicate ids collapse.
     */
    private static Set<ResourceLocation> readIdSet(ListTag l) { Set<ResourceLocation> out = new HashSet<>(); for (Tag t : l) { ResourceLocation id = ResourceLocation.tryParse(t.getAsString()); if (id != null) out.add(id); } return out; }
    /**
     * Each id string becomes a key in the compound tag, with its tick count as an int value.
     */
    private static CompoundTag writeIdIntMap(Map<ResourceLocation, Integer> map) { CompoundTag tag = new CompoundTag(); map.forEach((id, v) -> tag.putInt(id.toString(), v)); return tag; }
    /**
     * Keys that do not parse are skipped, and each value is read back with getInt.
     */
    private static Map<ResourceLocation, Integer> readIdIntMap(CompoundTag tag) { Map<ResourceLocation, Integer> out = new HashMap<>(); for (String key : tag.getAllKeys()) { ResourceLocation id = ResourceLocation.tryParse(key); if (id != null) out.put(id, tag.getInt(key)); } return out; }
}
