/*
 * Client-side handlers for the two server-to-client payloads. Both defer their work through
 * `enqueueWork` so it runs on the client main thread, where `ClientMagicState` and screens are
 * used. A sync payload replaces all of `ClientMagicState` via `apply`. The grimoire payload turns
 * its affinity id list into a `GrimoireScreen` and opens it.
 */
package com.solnetec.arcanemagic.client;

import com.solnetec.arcanemagic.network.payload.OpenGrimoirePayload;
import com.solnetec.arcanemagic.network.payload.SyncMagicDataPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Client-executed payload handlers.
 */
public final class ClientPayloadHandler {
    private ClientPayloadHandler() {}

    public static final IPayloadHandler<SyncMagicDataPayload> SYNC_MAGIC_DATA =
            (payload, context) -> context.enqueueWork(() -> ClientMagicState.apply(payload.data()));

    public static final IPayloadHandler<OpenGrimoirePayload> OPEN_GRIMOIRE =
            (payload, context) -> context.enqueueWork(() -> {
                List<ResourceLocation> affinityIds = new ArrayList<>();
                // Entries that fail to parse are dropped silently. A missing list yields no ids,
                // and the screen still opens.
                payload.data().getList("Affinities", Tag.TAG_STRING).forEach(t -> {
                    ResourceLocation id = ResourceLocation.tryParse(t.getAsString());
                    if (id != null) {
                        affinityIds.add(id);
                    }
                });
                Minecraft.getInstance().setScreen(new GrimoireScreen(affinityIds));
            });
}
