// Stand-in for Minecraft's BlockState: a block's state (only its block here).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block block) {
    @Override public String toString() { return block.name(); }
}
