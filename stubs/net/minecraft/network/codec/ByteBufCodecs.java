// Stand-in for Minecraft's ByteBufCodecs: the two codecs the payloads use.
package net.minecraft.network.codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT =
            StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    /**
     * The tag travels as SNBT text, where the game writes binary NBT.
     */
    public static final StreamCodec<FriendlyByteBuf, CompoundTag> COMPOUND_TAG =
            StreamCodec.of((buf, tag) -> buf.writeUtf(tag.toString()), buf -> TagParser.parseTag(buf.readUtf()));

    private ByteBufCodecs() {
    }
}
