/*
 * Holds four match settings as static fields with defaults and persists them to
 * codmodes_tdm_config.nbt: points to win, points per kill, border time and match length. Setters
 * bound each value to a fixed inclusive range. load applies only the keys present in the file,
 * through those setters, so an absent key keeps its current value.
 */
package com.evnotor.data;

import java.io.File;
import java.io.IOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;

public final class TDMConfig {
    private static int pointsToWin = 100;
    private static int pointsPerKill = 1;
    private static int borderSeconds = 5;
    /**
     * 15 * 60 is 900 seconds, inside the 30 to 7200 range that setMatchSeconds enforces.
     */
    private static int matchSeconds = 15 * 60;

    private TDMConfig() {
    }

    public static int getPointsToWin() {
        return pointsToWin;
    }

    public static int getPointsPerKill() {
        return pointsPerKill;
    }

    public static int getBorderSeconds() {
        return borderSeconds;
    }

    public static int getMatchSeconds() {
        return matchSeconds;
    }

    /**
     * Values outside 1..10000 move to the nearer bound, so 0 becomes 1 and 20000 becomes 10000.
     */
    public static void setPointsToWin(int points) {
        pointsToWin = Math.max(1, Math.min(10000, points));
    }

    public static void setPointsPerKill(int points) {
        pointsPerKill = Math.max(1, Math.min(100, points));
    }

    public static void setBorderSeconds(int seconds) {
        borderSeconds = Math.max(1, Math.min(60, seconds));
    }

    /**
     * For example, 10 becomes 30 and 9000 becomes 7200.
     */
    public static void setMatchSeconds(int seconds) {
        matchSeconds = Math.max(30, Math.min(7200, seconds));
    }

    public static void save(ServerLevel overworld) {
        File file = new File(overworld.m_7654_().m_129843_(LevelResource.f_78182_).toFile(),
                "codmodes_tdm_config.nbt");
        CompoundTag root = new CompoundTag();
        root.m_128405_("PointsToWin", pointsToWin);
        root.m_128405_("PointsPerKill", pointsPerKill);
        root.m_128405_("BorderSeconds", borderSeconds);
        root.m_128405_("MatchSeconds", matchSeconds);
        try {
            NbtIo.m_128944_(root, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing file or a read error leaves every value as it was.
     */
    public static void load(ServerLevel overworld) {
        File file = new File(overworld.m_7654_().m_129843_(LevelResource.f_78182_).toFile(),
                "codmodes_tdm_config.nbt");
        if (!file.isFile()) {
            return;
        }
        try {
            CompoundTag root = NbtIo.m_128937_(file);
            // Each key is applied only if present, so a file lacking some keys changes just the
            // ones it has.
            if (root.m_128441_("PointsToWin")) setPointsToWin(root.m_128451_("PointsToWin"));
            if (root.m_128441_("PointsPerKill")) setPointsPerKill(root.m_128451_("PointsPerKill"));
            if (root.m_128441_("BorderSeconds")) setBorderSeconds(root.m_128451_("BorderSeconds"));
            if (root.m_128441_("MatchSeconds")) setMatchSeconds(root.m_128451_("MatchSeconds"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
