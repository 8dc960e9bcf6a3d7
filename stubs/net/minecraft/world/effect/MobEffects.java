// Stand-in for Minecraft's MobEffects: plain named constants.
package net.minecraft.world.effect;

/**
 * The game's constants are registry holders; each here is a bare, unregistered effect record
 * naming its id as a string.
 */
public final class MobEffects {
    public static final MobEffect LUCK = new MobEffect("minecraft:luck");
    public static final MobEffect REGENERATION = new MobEffect("minecraft:regeneration");
    public static final MobEffect ABSORPTION = new MobEffect("minecraft:absorption");
    public static final MobEffect DAMAGE_RESISTANCE = new MobEffect("minecraft:resistance");
    public static final MobEffect FIRE_RESISTANCE = new MobEffect("minecraft:fire_resistance");
    public static final MobEffect MOVEMENT_SLOWDOWN = new MobEffect("minecraft:slowness");
    public static final MobEffect WATER_BREATHING = new MobEffect("minecraft:water_breathing");
    public static final MobEffect MOVEMENT_SPEED = new MobEffect("minecraft:speed");
    public static final MobEffect JUMP = new MobEffect("minecraft:jump_boost");
    public static final MobEffect SLOW_FALLING = new MobEffect("minecraft:slow_falling");
    public static final MobEffect INVISIBILITY = new MobEffect("minecraft:invisibility");

    private MobEffects() {
    }
}
