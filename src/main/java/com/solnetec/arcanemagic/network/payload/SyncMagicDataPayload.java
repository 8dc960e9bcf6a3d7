/*
 * Network payload that ships a PlayerMagicData snapshot as a compound NBT tag. The of() factory
 * serializes the data, and the codec then sends that tag unchanged. Turning it back into data
 * takes deserializeNBT with registries, as the attachment serializer does.
 */
package com.solnetec.arcanemagic.network.payload;

import com.solnetec.arcanemagic.magic.player.PlayerMagicData;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SyncMagicDataPayload(CompoundTag data) implements CustomPacketPayload {
    public static final Type<SyncMagicDataPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("arcane_magic", "sync_magic_data"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncMagicDataPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.COMPOUND_TAG, SyncMagicDataPayload::data,
            SyncMagicDataPayload::new);

    /**
     * Passes registries to serializeNBT, the same call the attachment serializer uses when saving,
     * so synced and saved data share one format.
     */
    public static SyncMagicDataPayload of(PlayerMagicData magicData, HolderLookup.Provider registries) {
        return new SyncMagicDataPayload(magicData.serializeNBT(registries));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
