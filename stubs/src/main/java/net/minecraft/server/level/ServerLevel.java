// Stand-in for Minecraft's ServerLevel: the server's world; its tick moves riders and drops removed entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false, new Contents());
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities()) {
            if (entity instanceof ServerPlayer player && !player.m_213877_()) {
                players.add(player);
            }
        }
        return players;
    }

    /**
     * Advances game time, carries passengers along with their vehicles and forgets removed
     * entities.
     */
    public void tick() {
        advanceGameTime();
        entities().removeIf(Entity::m_213877_);
        for (Entity entity : new ArrayList<>(entities())) {
            entity.tick();
        }
    }

    /**
     * The client level shares this level's contents.
     */
    public Contents sharedContents() {
        return contents;
    }
}
