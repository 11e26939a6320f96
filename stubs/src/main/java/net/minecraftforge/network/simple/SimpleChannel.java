// Stand-in for Forge's SimpleChannel (see README): each message is written with its index through the mod's
// encoder, kept as bytes until the receiving side's next tick, then read back with the mod's decoder and handled.
package net.minecraftforge.network.simple;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record Message<M>(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}
    private record Packet(FriendlyByteBuf bytes, ServerPlayer sender) {}

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Integer> indexOf = new HashMap<>();
    private final Queue<Packet> toServer = new ArrayDeque<>(), toClient = new ArrayDeque<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        if (byIndex.putIfAbsent(index, new Message<>(type, encoder, decoder, handler, direction)) != null) throw new IllegalStateException(name + ": index " + index + " is taken");
        indexOf.put(type, index);
    }

    public <M> void sendToServer(M message) {
        var minecraft = Minecraft.m_91087_();
        if (minecraft.m_91403_() == null) throw new IllegalStateException("Not connected to a server");
        var server = ServerLifecycleHooks.getCurrentServer();
        toServer.add(new Packet(encode(message), server.player(minecraft.f_91074_.m_20148_())));
    }

    /** The player keeps every message it is sent, decoded; the local player's copy also travels to the client. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        FriendlyByteBuf bytes = encode(message);
        ServerPlayer player = target.player();
        // Every target keeps the decoded message in its received list, which Forge's SimpleChannel
        // does not do; only the local player's copy is also queued for the client, and messages to
        // other players go nowhere else.
        player.received.add(decode(new FriendlyByteBuf(bytes), NetworkDirection.PLAY_TO_CLIENT).message);
        var local = Minecraft.m_91087_().f_91074_;
        if (local != null && Minecraft.m_91087_().m_91403_() != null && local.m_20148_().equals(player.m_20148_())) toClient.add(new Packet(bytes, null));
    }

    /** Handles what was sent to the server since its last tick. */
    public void deliverToServer() { deliver(toServer, NetworkDirection.PLAY_TO_SERVER); }
    public void deliverToClient() { deliver(toClient, NetworkDirection.PLAY_TO_CLIENT); }
    /** Drops what is still on its way, as a closed connection does. */
    public void disconnect() { toServer.clear(); toClient.clear(); }

    private void deliver(Queue<Packet> queue, NetworkDirection direction) {
        for (int n = queue.size(); n > 0; n--) {
            Packet packet = queue.remove();
            // The handler runs on the game's tick inside this loop, while Forge calls it on the
            // network thread.
            handle(decode(packet.bytes, direction), new NetworkEvent.Context(packet.sender));
        }
    }

    private record Decoded<M>(Message<M> type, M message) {}

    private <M> FriendlyByteBuf encode(M message) {
        Integer index = indexOf.get(message.getClass());
        if (index == null) throw new IllegalArgumentException(name + ": unregistered message " + message.getClass());
        @SuppressWarnings("unchecked") Message<M> type = (Message<M>) byIndex.get(index);
        FriendlyByteBuf bytes = new FriendlyByteBuf(Unpooled.EMPTY_BUFFER);
        bytes.m_130130_(index);
        type.encoder.accept(message, bytes);
        return bytes;
    }

    private Decoded<?> decode(FriendlyByteBuf bytes, NetworkDirection direction) {
        Message<?> type = byIndex.get(bytes.m_130242_());
        if (type == null || type.direction.isPresent() && type.direction.get() != direction) throw new IllegalStateException(name + ": message refused in direction " + direction);
        return decoded(type, bytes);
    }

    private static <M> Decoded<M> decoded(Message<M> type, FriendlyByteBuf bytes) { return new Decoded<>(type, type.decoder.apply(bytes)); }

    private static <M> void handle(Decoded<M> decoded, NetworkEvent.Context context) { decoded.type.handler.accept(decoded.message, () -> context); }
}
