/*
 * Carries the match scoreboard and mode flags to the client and copies them into static client
 * fields. toBytes writes the fields in a fixed order, and the buffer constructor reads them back
 * in that same order. handle then queues the copy into ClientDataStorage on the context's work
 * queue. Any field added or moved must change toBytes and the buffer constructor together, or
 * every later read lands on the wrong bytes.
 */
package com.evnotor.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncMatchDataPacket {
    private final int red;
    private final int blue;
    private final int ticks;
    private final boolean active;
    private final boolean captureMode;
    private final boolean redTeam;
    private final int pointsToWin;
    private final boolean freeForAll;
    private final boolean warzone;
    private final Map<String, Integer> leaderboard;

    /**
     * Shortest form, for a plain score update. It marks the match active, turns capture mode and
     * red team off, sets points to win to 100, turns free-for-all and warzone off, and leaves the
     * leaderboard empty.
     */
    public SyncMatchDataPacket(int red, int blue, int ticks) {
        this(red, blue, ticks, true, false, false, 100, false, false, new HashMap<>());
    }

    /**
     * Same defaults as above, but with the given active flag.
     */
    public SyncMatchDataPacket(int red, int blue, int ticks, boolean active) {
        this(red, blue, ticks, active, false, false, 100, false, false, new HashMap<>());
    }

    public SyncMatchDataPacket(int red, int blue, int ticks, boolean active, boolean captureMode, boolean redTeam, int pointsToWin) {
        this(red, blue, ticks, active, captureMode, redTeam, pointsToWin, false, false, new HashMap<>());
    }

    /**
     * Keeps warzone false; every shorter constructor also ends at the ten-argument one below.
     */
    public SyncMatchDataPacket(int red, int blue, int ticks, boolean active, boolean captureMode, boolean redTeam, int pointsToWin, boolean freeForAll, Map<String, Integer> leaderboard) {
        this(red, blue, ticks, active, captureMode, redTeam, pointsToWin, freeForAll, false, leaderboard);
    }

    public SyncMatchDataPacket(int red, int blue, int ticks, boolean active, boolean captureMode, boolean redTeam, int pointsToWin, boolean freeForAll, boolean warzone, Map<String, Integer> leaderboard) {
        this.red = red;
        this.blue = blue;
        this.ticks = ticks;
        this.active = active;
        this.captureMode = captureMode;
        this.redTeam = redTeam;
        this.pointsToWin = pointsToWin;
        this.freeForAll = freeForAll;
        this.warzone = warzone;
        // Copies the caller's map so later changes to it do not alter what this packet sends; a
        // null map throws here.
        this.leaderboard = new HashMap<>(leaderboard);
    }

    /**
     * Reads three ints, three booleans, pointsToWin and two booleans, then the leaderboard as a
     * count followed by that many name and score pairs, exactly as toBytes writes them.
     */
    public SyncMatchDataPacket(FriendlyByteBuf buf) {
        this.red = buf.readInt();
        this.blue = buf.readInt();
        this.ticks = buf.readInt();
        this.active = buf.readBoolean();
        this.captureMode = buf.readBoolean();
        this.redTeam = buf.readBoolean();
        this.pointsToWin = buf.m_130242_();
        this.freeForAll = buf.readBoolean();
        this.warzone = buf.readBoolean();
        
        // A count of 0 leaves an empty map; a repeated name would keep only its last score.
        int size = buf.m_130242_();
        this.leaderboard = new HashMap<>();
        for (int i = 0; i < size; i++) {
            // The 32 here must match the 32 passed to m_130072_ in toBytes.
            String name = buf.m_130136_(32);
            int score = buf.m_130242_();
            this.leaderboard.put(name, score);
        }
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.red);
        buf.writeInt(this.blue);
        buf.writeInt(this.ticks);
        buf.writeBoolean(this.active);
        buf.writeBoolean(this.captureMode);
        buf.writeBoolean(this.redTeam);
        buf.m_130130_(this.pointsToWin);
        buf.writeBoolean(this.freeForAll);
        buf.writeBoolean(this.warzone);
        
        buf.m_130130_(this.leaderboard.size());
        // HashMap iteration order is unspecified, which does not matter because the receiver
        // rebuilds a HashMap.
        for (var entry : this.leaderboard.entrySet()) {
            buf.m_130072_(entry.getKey(), 32);
            buf.m_130130_(entry.getValue());
        }
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The assignments run as queued work on the main thread rather than on the network thread
        // that decoded the packet.
        context.enqueueWork(() -> {
            ClientDataStorage.red = this.red;
            ClientDataStorage.blue = this.blue;
            ClientDataStorage.ticks = this.ticks;
            ClientDataStorage.active = this.active;
            ClientDataStorage.captureMode = this.captureMode;
            ClientDataStorage.redTeam = this.redTeam;
            ClientDataStorage.pointsToWin = this.pointsToWin;
            ClientDataStorage.freeForAll = this.freeForAll;
            ClientDataStorage.warzone = this.warzone;
            // Hands over this packet's own map by reference rather than copying it.
            ClientDataStorage.leaderboard = this.leaderboard;
        });
        context.setPacketHandled(true);
        return true;
    }

    /**
     * Static state that each handled packet overwrites as a whole. Its defaults match the packet
     * defaults, except that active starts false.
     */
    public static class ClientDataStorage {
        public static int red = 0;
        public static int blue = 0;
        public static int ticks = 0;
        public static boolean active = false;
        public static boolean captureMode = false;
        public static boolean redTeam = false;
        public static int pointsToWin = 100;
        public static boolean freeForAll = false;
        public static boolean warzone = false;
        public static Map<String, Integer> leaderboard = new HashMap<>();
    }
}
