/*
 * Keeps free-for-all match settings in static fields and persists them to a single NBT file in the
 * server's LevelResource.f_78182_ folder. Every setter clamps its input into a fixed range, and
 * load goes through those setters, so values read from disk are bounded in the same way. save
 * writes all four values each time; load copies only the keys it finds. Read or write failures are
 * printed and otherwise ignored, so the in-memory values stay as they were.
 */
package com.evnotor.data;

import java.io.File;
import java.io.IOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;

public final class FFAConfig {
    private static int killsToWin = 40;
    private static int borderSeconds = 5;
    private static int matchSeconds = 900;
    private static int maxDisplayPlayers = 5;

    private FFAConfig() {}

    public static int getKillsToWin() {
        return killsToWin;
    }

    public static int getBorderSeconds() {
        return borderSeconds;
    }

    public static int getMatchSeconds() {
        return matchSeconds;
    }

    public static int getMaxDisplayPlayers() {
        return maxDisplayPlayers;
    }

    /**
     * Clamped to 1..1000: 0 becomes 1 and 5000 becomes 1000.
     */
    public static void setKillsToWin(int value) {
        killsToWin = Math.max(1, Math.min(1000, value));
    }

    public static void setBorderSeconds(int value) {
        borderSeconds = Math.max(1, Math.min(60, value));
    }

    /**
     * Clamped to 30..7200 seconds, so a request of 10 gives a 30-second match.
     */
    public static void setMatchSeconds(int value) {
        matchSeconds = Math.max(30, Math.min(7200, value));
    }

    /**
     * Clamped to 1..10.
     */
    public static void setMaxDisplayPlayers(int value) {
        maxDisplayPlayers = Math.max(1, Math.min(10, value));
    }

    /**
     * The file name is fixed, so each world's folder holds one copy that is overwritten on every
     * save.
     */
    public static void save(ServerLevel level) {
        File file = new File(level.m_7654_().m_129843_(LevelResource.f_78182_).toFile(), "codmodes_ffa_config.nbt");
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("KillsToWin", killsToWin);
        tag.m_128405_("BorderSeconds", borderSeconds);
        tag.m_128405_("MatchSeconds", matchSeconds);
        tag.m_128405_("MaxDisplayPlayers", maxDisplayPlayers);
        try {
            NbtIo.m_128944_(tag, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not reset to defaults first: with no file, or with a key missing, the current in-memory
     * value stays, which may still be the value from a world loaded earlier in the same process.
     */
    public static void load(ServerLevel level) {
        File file = new File(level.m_7654_().m_129843_(LevelResource.f_78182_).toFile(), "codmodes_ffa_config.nbt");
        if (!file.isFile()) {
            return;
        }
        try {
            CompoundTag tag = NbtIo.m_128937_(file);
            if (tag.m_128441_("KillsToWin")) setKillsToWin(tag.m_128451_("KillsToWin"));
            if (tag.m_128441_("BorderSeconds")) setBorderSeconds(tag.m_128451_("BorderSeconds"));
            if (tag.m_128441_("MatchSeconds")) setMatchSeconds(tag.m_128451_("MatchSeconds"));
            if (tag.m_128441_("MaxDisplayPlayers")) setMaxDisplayPlayers(tag.m_128451_("MaxDisplayPlayers"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
