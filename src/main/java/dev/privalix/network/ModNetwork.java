/*
 * Creates the mod's packet channel and routes its messages. Two client-to-server requests run on
 * the server's main thread and are handed to that server's MarkerManager. Five server-to-client
 * messages are passed to whatever ClientReceiver is stored in the client field. Discriminators
 * come from a counter in registration order, so both sides must register in the same order.
 * toPlayer sends any registered message to one player.
 */
package dev.privalix.network;

import dev.privalix.server.MarkerManager;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    private static final String PROTOCOL = "3";
    /**
     * Both sides report the protocol string "3" and accept only an equal value, so peers with a
     * different value are refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("privalix", "markers"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    /**
     * Every method is a no-op by default, so an implementation overrides only the messages it
     * handles.
     */
    public interface ClientReceiver {
        default void created(S2CMarkerCreated message) {}
        default void removed(S2CMarkerRemoved message) {}
        default void sync(S2CMarkerSync message) {}
        default void result(S2CPlacementResult message) {}
        default void positions(S2CMarkerPositions message) {}
    }

    /**
     * Mutable static hook: until client code replaces it, incoming server messages are decoded and
     * then dropped.
     */
    public static ClientReceiver client = new ClientReceiver() {};

    public static void register() {
        int id = 0;
        CHANNEL.registerMessage(id++, C2SPlaceMarker.class, C2SPlaceMarker::encode, C2SPlaceMarker::decode, (m, c) -> {
            var ctx = c.get();
            // The work is queued to run on the main thread rather than the network thread; the
            // packet is marked handled right away.
            ctx.enqueueWork(() -> {
                var player = ctx.getSender();
                // A missing sender or server leaves no one to act for, so the request is dropped
                // without a reply.
                if (player != null && player.m_20194_() != null) MarkerManager.get(player.m_20194_()).place(player, m);
            });
            ctx.setPacketHandled(true);
        }, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, C2SRequestSync.class, C2SRequestSync::encode, C2SRequestSync::decode, (m, c) -> {
            var ctx = c.get();
            ctx.enqueueWork(() -> {
                var player = ctx.getSender();
                if (player != null && player.m_20194_() != null) MarkerManager.get(player.m_20194_()).requestSync(player);
            });
            ctx.setPacketHandled(true);
        }, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Ids continue from 2 in this order: created 2, removed 3, sync 4, result 5, positions 6.
        clientPacket(id++, S2CMarkerCreated.class, S2CMarkerCreated::encode, S2CMarkerCreated::decode, (packet, ctx) -> client.created(packet));
        clientPacket(id++, S2CMarkerRemoved.class, S2CMarkerRemoved::encode, S2CMarkerRemoved::decode, (packet, ctx) -> client.removed(packet));
        clientPacket(id++, S2CMarkerSync.class, S2CMarkerSync::encode, S2CMarkerSync::decode, (packet, ctx) -> client.sync(packet));
        clientPacket(id++, S2CPlacementResult.class, S2CPlacementResult::encode, S2CPlacementResult::decode, (packet, ctx) -> client.result(packet));
        // The last registration uses id without incrementing, since nothing is registered after
        // it.
        clientPacket(id, S2CMarkerPositions.class, S2CMarkerPositions::encode, S2CMarkerPositions::decode, (packet, ctx) -> client.positions(packet));
    }

    private static <T> void clientPacket(int id, Class<T> type,
                                         BiConsumer<T, FriendlyByteBuf> encoder,
                                         Function<FriendlyByteBuf, T> decoder,
                                         BiConsumer<T, NetworkEvent.Context> action) {
        // Wraps each client action in the same enqueue-then-mark-handled pattern the server
        // handlers use.
        CHANNEL.registerMessage(id, type, encoder, decoder, (message, supplier) -> {
            var ctx = supplier.get();
            ctx.enqueueWork(() -> action.accept(message, ctx));
            ctx.setPacketHandled(true);
        }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    public static void toPlayer(ServerPlayer player, Object message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    private ModNetwork() {}
}
