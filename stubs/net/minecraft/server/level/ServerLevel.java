// Stand-in for Minecraft's ServerLevel: a dimension of the server with its entities, chunks and particles.
package net.minecraft.server.level;

import java.util.Locale;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ResourceLocation dimension;
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(MinecraftServer server, ResourceLocation dimension) {
        super(false);
        this.server = server;
        this.dimension = dimension;
    }

    @Override public MinecraftServer getServer() { return server; }
    public ResourceLocation dimension() { return dimension; }
    public ServerChunkCache getChunkSource() { return chunkSource; }

    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        // The stub only prints the particle and returns count, where the game sends packets to
        // nearby players and returns how many received them.
        System.out.println(String.format(Locale.ROOT, "[particle] %s x%d at (%.2f, %.2f, %.2f)", particle.describe(), count, x, y, z));
        return count;
    }

    /** One game tick: time, then every entity; removed entities leave the level. */
    public void tick() {
        gameTime++;
        for (Entity entity : getAllEntities()) entity.tick();
        entities.removeIf(Entity::isRemoved);
    }
}
