// Stand-in for Minecraft's Mob: a plain mob that the console's summon places, with its experience reward.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private int experienceReward = 5;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public void setExperienceReward(int experienceReward) { this.experienceReward = experienceReward; }

    @Override public int getExperienceReward() { return experienceReward; }
}
