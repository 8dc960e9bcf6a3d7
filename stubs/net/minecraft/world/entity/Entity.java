// Stand-in for Minecraft's Entity: position, look, box, motion, fire and attachments; no physics.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.attachment.IAttachmentSerializer;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Unlike the game's Entity, tick only advances tickCount and burns down fire ticks: no movement,
 * gravity, collision or fire damage happens, and the delta movement is only stored.
 */
public abstract class Entity implements IAttachmentHolder {
    private static int nextId = 1;

    private final int id = nextId++;
    private final EntityType<?> type;
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public boolean hurtMarked;
    public float fallDistance;
    public int tickCount;
    private int remainingFireTicks;
    private boolean removed;
    private final Random random = new Random();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public void tick() {
        tickCount++;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    public int getId() { return id; }
    public EntityType<?> getType() { return type; }
    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    public MinecraftServer getServer() { return level.getServer(); }
    /**
     * Always the empty lookup here, where the game returns the level's registry access.
     */
    public HolderLookup.Provider registryAccess() { return HolderLookup.Provider.EMPTY; }
    /**
     * A fresh instance on every call here, where the game returns the level's shared damage
     * sources.
     */
    public DamageSources damageSources() { return new DamageSources(); }
    public Random getRandom() { return random; }

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void moveTo(double x, double y, double z) { setPos(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(getX(), getY(), getZ()); }
    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition().x() >> 4, blockPosition().z() >> 4); }
    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }

    public float getEyeHeight() { return type.getHeight() * 0.85F; }
    public double getEyeY() { return getY() + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    /** The look vector from yaw and pitch as the game computes it: yaw 0 looks along +z. */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + type.getHeight(), getZ() + half);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }

    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }
    public int getRemainingFireTicks() { return remainingFireTicks; }

    /**
     * Only sets the flag here; the game also records a removal reason and takes the entity out of
     * its level.
     */
    public void discard() { removed = true; }
    public boolean isRemoved() { return removed; }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> t.createDefault());
    }

    @Override
    public <T> T setData(AttachmentType<T> type, T data) {
        attachments.put(type, data);
        return data;
    }

    /** Writes every serializable attachment under its registry id, as the game saves an entity. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CompoundTag serializeAttachments(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        attachments.forEach((type, value) -> {
            IAttachmentSerializer serializer = type.serializer();
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            Tag written = serializer == null || id == null ? null : serializer.write(value, provider);
            if (written != null) tag.put(id.toString(), written);
        });
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            AttachmentType type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (type != null && type.serializer() != null) {
                attachments.put(type, type.serializer().read(this, tag.get(key), provider));
            }
        }
    }

    /** Carries the attachments marked copyOnDeath over to the respawned entity, through their serializer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void copyAttachmentsOnDeath(Entity from) {
        from.attachments.forEach((type, value) -> {
            IAttachmentSerializer serializer = type.serializer();
            if (type.copyOnDeath() && serializer != null) {
                attachments.put(type, serializer.read(this, serializer.write(value, registryAccess()), registryAccess()));
            }
        });
    }

    @Override
    public String toString() {
        return "#" + id + " " + type + " " + position;
    }
}
