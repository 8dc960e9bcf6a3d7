// Stand-in for Minecraft's ParticleOptions: what sendParticles is given.
package net.minecraft.core.particles;

public interface ParticleOptions {
    String describe();
}
