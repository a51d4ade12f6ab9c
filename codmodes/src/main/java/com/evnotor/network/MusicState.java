/*
 * Holds server-wide music state in static fields and pushes it to players as MusicControlPacket
 * with playSoundEvent true. startGlobal and stopGlobal set the playing flag and send it, with the
 * current track, to all online players. setGlobalTrack changes the track and also turns playing
 * on. sendCurrent sends the current track to one player, and only while playing.
 */
package com.evnotor.network;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public final class MusicState {

    /**
     * Static, starting at 0 and false. Nothing in this class resets it when a server stops.
     */
    private static int globalTrack;
    private static boolean globalPlaying;

    private MusicState() {
    }

    public static int getGlobalTrack() {
        return globalTrack;
    }

    public static boolean isGlobalPlaying() {
        return globalPlaying;
    }

    public static void startGlobal(MinecraftServer server) {
        globalPlaying = true;
        broadcastPlaySound(server, true);
    }

    public static void stopGlobal(MinecraftServer server) {
        globalPlaying = false;
        broadcastPlaySound(server, false);
    }

    public static void setGlobalTrack(MinecraftServer server, int track) {
        // Folds the track the same way the request packet does: 5 becomes 2.
        globalTrack = Math.floorMod(track, 3);
        globalPlaying = true;
        broadcastPlaySound(server, true);
    }

    /**
     * Does not reset tracks to track0: a new player joins the current global track.
     */
    public static void sendCurrent(ServerPlayer player) {
        if (globalPlaying) {
            sendPlaySound(player, true, globalTrack);
        }
    }

    private static void broadcastPlaySound(MinecraftServer server, boolean play) {
        // Sends one packet for each ServerPlayer returned by m_6846_().m_11314_().
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            sendPlaySound(player, play, globalTrack);
        }
    }

    private static void sendPlaySound(ServerPlayer player, boolean play, int track) {
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new MusicControlPacket(play, track, true));
    }

}
