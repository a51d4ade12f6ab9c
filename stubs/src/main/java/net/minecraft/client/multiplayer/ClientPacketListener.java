// Stand-in for Minecraft's ClientPacketListener: the client's connection; only its tab list is used.
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final Minecraft minecraft;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * The tab-list entry of an online player, or null.
     */
    public PlayerInfo m_104949_(UUID uuid) {
        if (minecraft.f_91074_ == null) {
            return null;
        }
        ServerPlayer player = minecraft.f_91074_.source().f_8924_.m_6846_().m_11259_(uuid);
        return player == null ? null : new PlayerInfo(uuid);
    }
}
