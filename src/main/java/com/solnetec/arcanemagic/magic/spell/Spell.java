/*
 * Holds the fixed properties of a spell and leaves its effect to subclasses through execute. A
 * subclass passes an id and a configured Builder to the protected constructor, which copies each
 * builder value into final fields. SpellManager reads the required level, mana cost and cooldown
 * to decide whether a cast may run. Only when execute returns SUCCESS does it subtract the mana
 * cost and start the cooldown.
 */
package com.solnetec.arcanemagic.magic.spell;

import net.minecraft.resources.ResourceLocation;

/**
 * Base class for all spells.
 * <p>
 * Subclasses implement {@link #execute(SpellContext)} to define the spell's effect.
 * Spell properties (cost, cooldown, range, etc.) are configured via the builder.
 * </p>
 */
public abstract class Spell {

    private final ResourceLocation id;
    /**
     * A cast is refused while the caster's mana is below this value; it is subtracted only after a
     * successful execute.
     */
    private final int manaCost;
    /**
     * Stored per spell id after a successful cast; casting is refused while the stored value is
     * above zero.
     */
    private final int cooldownTicks;
    private final double range;
    private final float damage;
    private final int durationTicks;
    /**
     * The caster's magic level is compared with a strict less-than, so a level equal to this value
     * is enough.
     */
    private final int requiredLevel;

    protected Spell(ResourceLocation id, Builder builder) {
        this.id = id;
        this.manaCost = builder.manaCost;
        this.cooldownTicks = builder.cooldownTicks;
        this.range = builder.range;
        this.damage = builder.damage;
        this.durationTicks = builder.durationTicks;
        this.requiredLevel = builder.requiredLevel;
    }

    public ResourceLocation getId() {
        return id;
    }

    public int getManaCost() {
        return manaCost;
    }

    public int getCooldownTicks() {
        return cooldownTicks;
    }

    public double getRange() {
        return range;
    }

    public float getDamage() {
        return damage;
    }

    public int getDurationTicks() {
        return durationTicks;
    }

    public int getRequiredLevel() {
        return requiredLevel;
    }

    /**
     * Executes the spell logic.
     *
     * @param context the spell context
     * @return result of the cast attempt
     */
    public abstract SpellCastResult execute(SpellContext context);

    /**
     * Builder for configuring spell properties.
     */
    public static class Builder {
        /**
         * Defaults when a setter is never called: 10 mana, a 20-tick cooldown, level 1, and zero
         * range, damage and duration.
         */
        private int manaCost = 10;
        private int cooldownTicks = 20;
        private double range = 0;
        private float damage = 0;
        private int durationTicks = 0;
        private int requiredLevel = 1;

        /**
         * Each setter stores its value unchecked and returns this builder so calls can be chained.
         */
        public Builder manaCost(int manaCost) {
            this.manaCost = manaCost;
            return this;
        }

        public Builder cooldownTicks(int cooldownTicks) {
            this.cooldownTicks = cooldownTicks;
            return this;
        }

        public Builder range(double range) {
            this.range = range;
            return this;
        }

        public Builder damage(float damage) {
            this.damage = damage;
            return this;
        }

        public Builder durationTicks(int durationTicks) {
            this.durationTicks = durationTicks;
            return this;
        }

        public Builder requiredLevel(int requiredLevel) {
            this.requiredLevel = requiredLevel;
            return this;
        }
    }
}
