// Stand-in for Minecraft's ParticleTypes: plain named constants.
package net.minecraft.core.particles;

/**
 * These constants are not entered in any registry here, whereas Minecraft registers each particle
 * type under its id in the particle type registry.
 */
public final class ParticleTypes {
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType("minecraft:happy_villager");
    public static final SimpleParticleType END_ROD = new SimpleParticleType("minecraft:end_rod");
    public static final SimpleParticleType TOTEM_OF_UNDYING = new SimpleParticleType("minecraft:totem_of_undying");
    public static final SimpleParticleType FLAME = new SimpleParticleType("minecraft:flame");
    public static final SimpleParticleType SMOKE = new SimpleParticleType("minecraft:smoke");
    public static final SimpleParticleType WAX_ON = new SimpleParticleType("minecraft:wax_on");
    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType("minecraft:electric_spark");
    public static final SimpleParticleType SPLASH = new SimpleParticleType("minecraft:splash");
    public static final SimpleParticleType HEART = new SimpleParticleType("minecraft:heart");
    public static final SimpleParticleType CRIT = new SimpleParticleType("minecraft:crit");
    public static final SimpleParticleType CLOUD = new SimpleParticleType("minecraft:cloud");
    public static final SimpleParticleType LAVA = new SimpleParticleType("minecraft:lava");
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType("minecraft:large_smoke");
    public static final SimpleParticleType SNOWFLAKE = new SimpleParticleType("minecraft:snowflake");
    public static final SimpleParticleType BUBBLE = new SimpleParticleType("minecraft:bubble");
    public static final SimpleParticleType COMPOSTER = new SimpleParticleType("minecraft:composter");
    public static final SimpleParticleType FALLING_SPORE_BLOSSOM = new SimpleParticleType("minecraft:falling_spore_blossom");
    public static final SimpleParticleType SWEEP_ATTACK = new SimpleParticleType("minecraft:sweep_attack");
    public static final SimpleParticleType FLASH = new SimpleParticleType("minecraft:flash");
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>("minecraft:block");

    private ParticleTypes() {
    }
}
