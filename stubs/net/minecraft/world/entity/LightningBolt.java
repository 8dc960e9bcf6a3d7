// Stand-in for Minecraft's LightningBolt: an entity added to the level; it does not strike.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    public LightningBolt(EntityType<LightningBolt> type, Level level) {
        super(type, level);
    }
}
