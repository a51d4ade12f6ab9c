// Stand-in for Forge's PacketDistributor: where a message goes, to one player or to the server.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(NetworkDirection.PLAY_TO_SERVER);

    private final NetworkDirection direction;

    private PacketDistributor(NetworkDirection direction) {
        this.direction = direction;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(direction, input.get());
    }

    public PacketTarget noArg() {
        return new PacketTarget(direction, null);
    }

    /**
     * Keeps the raw target for the channel to compare; Forge's PacketTarget instead holds a
     * function that sends the packet.
     */
    public static final class PacketTarget {
        private final NetworkDirection direction;
        private final Object target;

        private PacketTarget(NetworkDirection direction, Object target) {
            this.direction = direction;
            this.target = target;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        public Object getTarget() {
            return target;
        }
    }
}
