// Stand-in for Minecraft's ParticleType: a named particle kind.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final String name;

    public ParticleType(String name) { this.name = name; }

    public String getName() { return name; }
}
