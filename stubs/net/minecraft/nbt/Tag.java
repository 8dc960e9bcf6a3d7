// Stand-in for Minecraft's NBT Tag: the common type of all tags, printed as SNBT by toString().
package net.minecraft.nbt;

public interface Tag {
    int TAG_INT = 3;
    int TAG_FLOAT = 5;
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;
    int TAG_INT_ARRAY = 11;

    byte getId();

    Tag copy();

    default String getAsString() {
        return toString();
    }
}
