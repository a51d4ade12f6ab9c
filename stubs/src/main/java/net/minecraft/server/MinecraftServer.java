// Stand-in for Minecraft's MinecraftServer: the integrated server with one overworld, players, scoreboard and commands.
package net.minecraft.server;

import java.nio.file.Path;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Path worldDirectory;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Scoreboard scoreboard = new Scoreboard();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(Path worldDirectory) {
        this.worldDirectory = worldDirectory;
        this.overworld = new ServerLevel(this);
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public Scoreboard m_129896_() {
        return scoreboard;
    }

    public Path m_129843_(LevelResource resource) {
        return worldDirectory.resolve(resource.m_78187_()).normalize();
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /**
     * Puts a new player into the overworld at the given spot; the host posts PlayerLoggedInEvent
     * once the player's client is connected.
     */
    public ServerPlayer placeNewPlayer(String name, double x, double y, double z, int permissionLevel) {
        ServerPlayer player = new ServerPlayer(this, overworld, name);
        player.setPermissionLevel(permissionLevel);
        player.m_7678_(x, y, z, 0.0F, 0.0F);
        overworld.m_7967_(player);
        playerList.add(player);
        return player;
    }

    /**
     * One server tick: START event, the level's tick (time advances), END event.
     */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
