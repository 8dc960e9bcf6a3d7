// Stand-in for Minecraft's FloatTag.
package net.minecraft.nbt;

public record FloatTag(float value) implements Tag {
    @Override public byte getId() { return TAG_FLOAT; }
    @Override public Tag copy() { return this; }
    @Override public String toString() { return value + "f"; }
}
