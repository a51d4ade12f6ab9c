// Stand-in for Forge's SimpleChannel: encodes each message into a buffer, decodes it at the other side and runs its handler.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import host.Host;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Registration<?>> byType = new HashMap<>();
    private final Map<Integer, Registration<?>> byIndex = new HashMap<>();

    private record Registration<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer,
            Optional<NetworkDirection> direction) {
    }

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
            Optional<NetworkDirection> networkDirection) {
        Registration<M> registration = new Registration<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        if (byIndex.putIfAbsent(index, registration) != null || byType.putIfAbsent(messageType, registration) != null) {
            throw new IllegalArgumentException("Duplicate message " + index + " " + messageType.getName() + " on " + name);
        }
    }

    public <M> void sendToServer(M message) {
        send(PacketDistributor.SERVER.noArg(), message);
    }

    /**
     * To a player: delivered only when that player is at the local client, else printed and
     * dropped. To the server: handled with the local client's player as sender.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Minecraft client = Minecraft.m_91087_();
        ServerPlayer local = client == null || client.f_91074_ == null ? null : client.f_91074_.source();
        if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            if (local == null) {
                Host.print("[network] " + message.getClass().getSimpleName() + " dropped: no client is connected");
                return;
            }
            deliver(message, NetworkDirection.PLAY_TO_SERVER, local);
        } else if (target.getTarget() == local && local != null) {
            deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
        } else {
            String who = target.getTarget() instanceof ServerPlayer player ? player.m_6302_() : "nobody";
            Host.printOnce("[network] " + message.getClass().getSimpleName() + " for " + who + " dropped: not at this client");
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Registration<M> sent = (Registration<M>) byType.get(message.getClass());
        if (sent == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name);
        }
        if (sent.direction().isPresent() && sent.direction().get() != direction) {
            Host.print("[network] " + message.getClass().getSimpleName() + " is registered for " + sent.direction().get() + ", dropped");
            return;
        }
        // The message makes a round trip through one buffer within this call; Forge writes it into
        // a packet sent over the connection and decodes it at the receiver.
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.writeByte(sent.index());
        sent.encoder().accept(message, buffer);
        Registration<Object> received = (Registration<Object>) byIndex.get((int) buffer.readByte());
        Object decoded = received.decoder().apply(buffer);
        if (buffer.readableBytes() > 0) {
            Host.print("[network] " + received.type().getSimpleName() + " left " + buffer.readableBytes() + " bytes unread");
        }
        // The context carries only the sender; Forge's context also carries the direction and the
        // connection.
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        try {
            received.consumer().accept(decoded, () -> context);
            // Queued work runs at once, inside this call; Forge hands it to the main thread's
            // executor to run later.
            context.runWork();
        } catch (RuntimeException e) {
            Host.print("[network] error handling " + received.type().getSimpleName() + ": " + e);
            e.printStackTrace();
        }
    }
}
