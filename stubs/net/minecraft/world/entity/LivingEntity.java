// Stand-in for Minecraft's LivingEntity: health, effects, death and the held items.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;

/**
 * Unlike the game's LivingEntity, hurt takes off the full amount with no armour, invulnerability
 * ticks or events, and the health and held items are plain fields rather than attributes and
 * equipment.
 */
public abstract class LivingEntity extends Entity {
    private float maxHealth = 20F;
    private float health = 20F;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float getHealth() { return health; }
    public float getMaxHealth() { return maxHealth; }
    public boolean isDeadOrDying() { return health <= 0; }

    public void setMaxHealth(float maxHealth) {
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public boolean hurt(DamageSource source, float amount) {
        if (isRemoved() || isDeadOrDying()) return false;
        health = Math.max(0, health - amount);
        if (health <= 0) die(source);
        return true;
    }

    public void heal(float amount) {
        if (!isDeadOrDying()) health = Math.min(maxHealth, health + amount);
    }

    /** Dies: a player's kill drops the experience (LivingExperienceDropEvent), then the entity is removed. */
    public void die(DamageSource source) {
        health = 0;
        if (source.getEntity() instanceof Player killer && getExperienceReward() > 0) {
            NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(this, killer, getExperienceReward()));
        }
        discard();
    }

    public int getExperienceReward() { return 0; }

    /**
     * Replaces any existing instance of the same effect here, where the game merges it with the
     * stronger or longer one.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    /**
     * Always true here; the game traces for blocks between the two entities.
     */
    public boolean hasLineOfSight(Entity other) { return true; }

    public ItemStack getMainHandItem() { return ItemStack.EMPTY; }
    public ItemStack getOffhandItem() { return ItemStack.EMPTY; }

    @Override
    public void tick() {
        super.tick();
        effects.values().removeIf(effect -> !effect.tick());
    }
}
