// Stand-in for Minecraft's ClientLevel: the client's view of the world, sharing the integrated server's contents.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(true, serverLevel.sharedContents());
        this.serverLevel = serverLevel;
    }

    /**
     * The client copies of the server's players, the local player among them.
     */
    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (ServerPlayer player : serverLevel.m_6907_()) {
            players.add(Minecraft.m_91087_().clientPlayer(player));
        }
        return players;
    }
}
