// Stand-in for Minecraft's EntityType: an entity kind with its id, size and factory.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;

/**
 * Types built with a null factory throw a NullPointerException on create here, while the game's
 * fireball and item types build an entity and its player type gives null.
 */
public final class EntityType<T extends Entity> {
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = new EntityType<>("minecraft:lightning_bolt", 0F, 0F, LightningBolt::new);
    public static final EntityType<SmallFireball> SMALL_FIREBALL = new EntityType<>("minecraft:small_fireball", 0.3125F, 0.3125F, null);
    public static final EntityType<Mob> ZOMBIE = new EntityType<>("minecraft:zombie", 0.6F, 1.95F, Mob::new);
    public static final EntityType<Entity> ITEM = new EntityType<>("minecraft:item", 0.25F, 0.25F, null);
    public static final EntityType<Entity> PLAYER = new EntityType<>("minecraft:player", 0.6F, 1.8F, null);

    private final String id;
    private final float width;
    private final float height;
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(String id, float width, float height, BiFunction<EntityType<T>, Level, T> factory) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.factory = factory;
    }

    public T create(Level level) { return factory.apply(this, level); }
    public float getWidth() { return width; }
    public float getHeight() { return height; }

    @Override public String toString() { return id; }
}
