// Stand-in for NeoForge's PacketDistributor: client and server share this process, so a payload is encoded
// with its registered codec, decoded, and handed to the other side's handler at once.
package net.neoforged.neoforge.network;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(PayloadRegistrar.TO_SERVER, Minecraft.getInstance().player, payload, payloads);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // Only the player of this client receives anything.
        if (Minecraft.getInstance().player == player) deliver(PayloadRegistrar.TO_CLIENT, player, payload, payloads);
    }

    private static void deliver(Map<ResourceLocation, PayloadRegistrar.Registration<?>> handlers, Player receiver,
                                CustomPacketPayload first, CustomPacketPayload... rest) {
        if (receiver == null) return;
        handle(handlers, receiver, first);
        for (CustomPacketPayload payload : rest) handle(handlers, receiver, payload);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void handle(Map<ResourceLocation, PayloadRegistrar.Registration<?>> handlers, Player receiver,
                               CustomPacketPayload payload) {
        PayloadRegistrar.Registration registration = handlers.get(payload.type().id());
        if (registration == null) throw new IllegalStateException("No handler registered for payload " + payload.type().id());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, payload);
        CustomPacketPayload received = (CustomPacketPayload) registration.codec().decode(buffer);
        registration.handler().handle(received, new IPayloadContext() {
            @Override public Player player() { return receiver; }

            // Runs the task at once on the calling thread and returns a completed future, while
            // NeoForge queues it for the main game thread.
            @Override public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
