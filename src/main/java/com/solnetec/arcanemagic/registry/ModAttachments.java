/*
 * Registers the player magic-data attachment in a NeoForge deferred register under the
 * arcane_magic namespace. The attachment creates a default PlayerMagicData through its no-arg
 * constructor when first requested. It persists through the nested serializer, which maps it to
 * and from compound NBT, and is carried over to the new player entity on death. ATTACHMENT_TYPES
 * has to be registered on the mod event bus for MAGIC_DATA to resolve.
 */
package com.solnetec.arcanemagic.registry;

import com.solnetec.arcanemagic.magic.player.PlayerMagicData;

import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.attachment.IAttachmentSerializer;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Attachments del mod. El PlayerMagicData se conserva al morir (copyOnDeath).
 */
public final class ModAttachments {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "arcane_magic");

    /**
     * This supplier resolves only after registration has run, so calling get() earlier fails.
     */
    public static final Supplier<AttachmentType<PlayerMagicData>> MAGIC_DATA =
            ATTACHMENT_TYPES.register("magic_data", () -> AttachmentType.builder(PlayerMagicData::new)
                    .serialize(new PlayerMagicDataSerializer())
                    .copyOnDeath()
                    .build());

    private ModAttachments() {
    }

    /** Serializador NBT de PlayerMagicData con el registry provider. */
    private static class PlayerMagicDataSerializer implements IAttachmentSerializer<CompoundTag, PlayerMagicData> {
        @Override
        public PlayerMagicData read(IAttachmentHolder holder, CompoundTag tag, HolderLookup.Provider registries) {
            // Builds a fresh instance rather than reusing anything on the holder, then fills it
            // from the tag with the same registries that write uses.
            PlayerMagicData data = new PlayerMagicData();
            data.deserializeNBT(registries, tag);
            return data;
        }

        @Override
        public CompoundTag write(PlayerMagicData attachment, HolderLookup.Provider registries) {
            // Its output is the tag that read later receives, so both methods must agree on the
            // NBT layout defined by PlayerMagicData.
            return attachment.serializeNBT(registries);
        }
    }
}
