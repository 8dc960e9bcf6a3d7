/*
 * Network payload that carries one spell id. Its stream codec writes and reads that id as a
 * resource location, and type() returns the fixed TYPE key that identifies the payload.
 */
package com.solnetec.arcanemagic.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CastSpellPayload(ResourceLocation spellId) implements CustomPacketPayload {
    public static final Type<CastSpellPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("arcane_magic", "cast_spell"));
    /**
     * Decoding reads back exactly the one field it writes, in the same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CastSpellPayload> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, CastSpellPayload::spellId,
            CastSpellPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
