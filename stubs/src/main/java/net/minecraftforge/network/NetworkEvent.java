// Stand-in for Forge's NetworkEvent: the context a message handler gets.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    private NetworkEvent() {
    }

    public static class Context {
        private final ServerPlayer sender;
        private final List<Runnable> work = new ArrayList<>();

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /**
         * The player who sent a message to the server; null on the client.
         */
        public ServerPlayer getSender() {
            return sender;
        }

        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            work.add(runnable);
            return CompletableFuture.completedFuture(null);
        }

        /**
         * The stand-in runs every handler it has; nothing reads this.
         */
        public void setPacketHandled(boolean handled) {
        }

        /**
         * Runs the queued work, within the same tick as the message arrived.
         */
        public void runWork() {
            for (int i = 0; i < work.size(); i++) {
                work.get(i).run();
            }
            work.clear();
        }
    }
}
