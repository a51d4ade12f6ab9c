// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; packets sent on it are printed.
package net.minecraft.server.network;

import host.Host;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void m_9829_(Packet<?> packet) {
        Host.print("[" + player.m_6302_() + "] " + packet.describe());
    }
}
