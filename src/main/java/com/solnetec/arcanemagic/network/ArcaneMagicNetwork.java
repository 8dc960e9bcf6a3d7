/*
 * Registers the mod's custom network payloads and sends magic data to a client. On the mod event
 * bus, register pairs each payload type with its stream codec and handler: two payloads go from
 * server to client and four from client to server. syncToClient reads the player's magic data
 * attachment and sends a snapshot payload built from it. ServerPayloadHandler and SpellManager
 * call syncToClient after they change that data, so the client copy follows the server.
 */
package com.solnetec.arcanemagic.network;

import com.solnetec.arcanemagic.client.ClientPayloadHandler;
import com.solnetec.arcanemagic.magic.player.PlayerMagicData;
import com.solnetec.arcanemagic.network.handler.ServerPayloadHandler;
import com.solnetec.arcanemagic.network.payload.CastSpellPayload;
import com.solnetec.arcanemagic.network.payload.ChooseAffinityPayload;
import com.solnetec.arcanemagic.network.payload.OpenGrimoirePayload;
import com.solnetec.arcanemagic.network.payload.SelectSpellPayload;
import com.solnetec.arcanemagic.network.payload.SetQuickSpellSlotPayload;
import com.solnetec.arcanemagic.network.payload.SyncMagicDataPayload;
import com.solnetec.arcanemagic.registry.ModAttachments;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The annotation makes the static register method listen on the mod bus, where
 * RegisterPayloadHandlersEvent is fired during loading.
 */
@EventBusSubscriber(modid = "arcane_magic", bus = EventBusSubscriber.Bus.MOD)
public final class ArcaneMagicNetwork {
    /**
     * Only static members are used; the class is not meant to be instantiated.
     */
    private ArcaneMagicNetwork() {
    }

    @SubscribeEvent
    static void register(RegisterPayloadHandlersEvent event) {
        // All six payloads below are registered under this version string.
        PayloadRegistrar registrar = event.registrar("1");

        // Client-side handlers
        registrar.playToClient(
                SyncMagicDataPayload.TYPE,
                SyncMagicDataPayload.STREAM_CODEC,
                ClientPayloadHandler.SYNC_MAGIC_DATA);

        // Server-to-client payload whose client-side handler is OPEN_GRIMOIRE.
        registrar.playToClient(
                OpenGrimoirePayload.TYPE,
                OpenGrimoirePayload.STREAM_CODEC,
                ClientPayloadHandler.OPEN_GRIMOIRE);

        // Server-side handlers
        registrar.playToServer(
                CastSpellPayload.TYPE,
                CastSpellPayload.STREAM_CODEC,
                ServerPayloadHandler.CAST_SPELL);

        // The remaining registrations are client-to-server and are dispatched to the matching
        // ServerPayloadHandler fields.
        registrar.playToServer(
                SelectSpellPayload.TYPE,
                SelectSpellPayload.STREAM_CODEC,
                ServerPayloadHandler.SELECT_SPELL);

        registrar.playToServer(
                SetQuickSpellSlotPayload.TYPE,
                SetQuickSpellSlotPayload.STREAM_CODEC,
                ServerPayloadHandler.SET_QUICK_SPELL);

        registrar.playToServer(
                ChooseAffinityPayload.TYPE,
                ChooseAffinityPayload.STREAM_CODEC,
                ServerPayloadHandler.CHOOSE_AFFINITY);
    }

    /**
     * Can be called repeatedly; each call sends the full current data, not a change.
     */
    public static void syncToClient(ServerPlayer player) {
        PlayerMagicData data = player.getData(ModAttachments.MAGIC_DATA);
        // Goes to this one player only; other players' clients receive nothing from this call.
        PacketDistributor.sendToPlayer(player, SyncMagicDataPayload.of(data, player.registryAccess()));
    }
}
