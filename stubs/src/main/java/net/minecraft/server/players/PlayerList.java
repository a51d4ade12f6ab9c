// Stand-in for Minecraft's PlayerList: the players connected to the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer player : players) {
            if (player.m_6302_().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /**
     * Unlike Minecraft, nothing is logged to the server console.
     */
    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer player : new ArrayList<>(players)) {
            player.m_5661_(message, overlay);
        }
    }

    public void add(ServerPlayer player) {
        players.add(player);
    }
}
