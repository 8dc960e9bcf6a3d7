/*
 * Network payload that carries a single spell id, encoded as a resource location by its stream
 * codec. type() returns the constant TYPE key that names it.
 */
package com.solnetec.arcanemagic.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SelectSpellPayload(ResourceLocation spellId) implements CustomPacketPayload {
    public static final Type<SelectSpellPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("arcane_magic", "select_spell"));
    /**
     * This layout is identical to the cast payload's, so only the TYPE key tells the two apart.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SelectSpellPayload> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, SelectSpellPayload::spellId,
            SelectSpellPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
