// Stand-in for Minecraft's CommandSourceStack: who runs a command, on which server.
package net.minecraft.commands;

import host.Host;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public ServerPlayer m_230896_() {
        return player;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    /**
     * Always sends the failure, while Minecraft skips it for silent sources.
     */
    public void m_243053_(Component message) {
        if (player != null) {
            player.m_213846_(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
        } else {
            Host.print("[server] " + message.getString());
        }
    }
}
