/*
 * Network payload that pairs a slot index with a spell id. The codec writes the slot first as a
 * variable-length int, then the id, and reads them back in that order.
 */
package com.solnetec.arcanemagic.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SetQuickSpellSlotPayload(int slot, ResourceLocation spellId) implements CustomPacketPayload {
    /**
     * This constant id, minecraft:empty, is exposed for use as spellId. The record gives it no
     * meaning of its own and applies no range check to slot either.
     */
    public static final ResourceLocation EMPTY = ResourceLocation.withDefaultNamespace("empty");
    public static final Type<SetQuickSpellSlotPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("arcane_magic", "set_quick_spell"));
    /**
     * With VAR_INT, a small slot number such as 3 takes a single byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SetQuickSpellSlotPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SetQuickSpellSlotPayload::slot,
            ResourceLocation.STREAM_CODEC, SetQuickSpellSlotPayload::spellId,
            SetQuickSpellSlotPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
