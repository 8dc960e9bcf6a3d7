// Stand-in for Minecraft's Blocks: the one block the mod names.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block STONE = new Block("minecraft:stone");

    private Blocks() {
    }
}
