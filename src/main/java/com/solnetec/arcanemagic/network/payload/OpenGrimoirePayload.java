/*
 * Network payload that wraps a whole compound NBT tag. The codec sends the tag unchanged, so its
 * layout is set entirely by the code that builds and reads it. type() returns the constant TYPE
 * key.
 */
package com.solnetec.arcanemagic.network.payload;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record OpenGrimoirePayload(CompoundTag data) implements CustomPacketPayload {
    public static final Type<OpenGrimoirePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("arcane_magic", "open_grimoire"));
    /**
     * The tag is the only field, so the encoded size grows with whatever the tag holds.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenGrimoirePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.COMPOUND_TAG, OpenGrimoirePayload::data,
            OpenGrimoirePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
