/*
 * Network payload that carries one affinity id, encoded by its stream codec as a resource
 * location. type() returns the constant TYPE key so the payload can be matched to its codec.
 */
package com.solnetec.arcanemagic.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ChooseAffinityPayload(ResourceLocation affinityId) implements CustomPacketPayload {
    public static final Type<ChooseAffinityPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("arcane_magic", "choose_affinity"));
    /**
     * Decoding rebuilds the record through its constructor from the single decoded id.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChooseAffinityPayload> STREAM_CODEC =
            StreamCodec.composite(ResourceLocation.STREAM_CODEC, ChooseAffinityPayload::affinityId, ChooseAffinityPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
