/*
 * Holds five match settings as static fields with defaults and persists them to
 * codmodes_config.nbt: border time, match length, points to win, points per kill and free-for-all
 * kills to win. Each setter clamps its value into a fixed range. load passes the stored values
 * through the same setters, so values read from disk also end up in range.
 */
package com.evnotor.data;

import java.io.File;
import java.io.IOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;

public final class MatchConfigStorage {
    /**
     * Defaults apply until load or a setter changes them; 900 match seconds is fifteen minutes.
     */
    private static int borderSeconds = 5;
    private static int matchSeconds = 900;
    private static int pointsToWin = 100;
    private static int pointsPerKill = 1;
    private static int ffaKillsToWin = 40;

    private MatchConfigStorage() {
    }

    public static int getBorderSeconds() {
        return borderSeconds;
    }

    public static int getMatchSeconds() {
        return matchSeconds;
    }

    public static int getPointsToWin() {
        return pointsToWin;
    }

    public static int getPointsPerKill() {
        return pointsPerKill;
    }

    public static int getFFAKillsToWin() {
        return ffaKillsToWin;
    }

    public static void setBorderSeconds(int value) {
        borderSeconds = clamp(value, 1, 60);
    }

    public static void setMatchSeconds(int value) {
        matchSeconds = clamp(value, 30, 7200);
    }

    public static void setPointsToWin(int value) {
        pointsToWin = clamp(value, 1, 10000);
    }

    public static void setPointsPerKill(int value) {
        pointsPerKill = clamp(value, 1, 100);
    }

    public static void setFFAKillsToWin(int value) {
        ffaKillsToWin = clamp(value, 1, 1000);
    }

    /**
     * Bounds the value to min..max inclusive. For example, clamp(10, 30, 7200) gives 30,
     * clamp(9000, 30, 7200) gives 7200 and clamp(600, 30, 7200) gives 600.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static void save(ServerLevel overworld) {
        File file = new File(overworld.m_7654_().m_129843_(LevelResource.f_78182_).toFile(), "codmodes_config.nbt");
        CompoundTag root = new CompoundTag();
        root.m_128405_("BorderSeconds", borderSeconds);
        root.m_128405_("MatchSeconds", matchSeconds);
        root.m_128405_("PointsToWin", pointsToWin);
        root.m_128405_("PointsPerKill", pointsPerKill);
        root.m_128405_("FFAKillsToWin", ffaKillsToWin);
        try {
            NbtIo.m_128944_(root, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing file leaves the current values unchanged. A read error is printed before any
     * setter runs, so it leaves them unchanged too.
     */
    public static void load(ServerLevel overworld) {
        File file = new File(overworld.m_7654_().m_129843_(LevelResource.f_78182_).toFile(), "codmodes_config.nbt");
        if (!file.isFile()) {
            return;
        }
        try {
            CompoundTag root = NbtIo.m_128937_(file);
            // These four keys are read without a presence check, unlike FFAKillsToWin, which falls
            // back to its default of 40 when absent.
            setBorderSeconds(root.m_128451_("BorderSeconds"));
            setMatchSeconds(root.m_128451_("MatchSeconds"));
            setPointsToWin(root.m_128451_("PointsToWin"));
            setPointsPerKill(root.m_128451_("PointsPerKill"));
            setFFAKillsToWin(root.m_128441_("FFAKillsToWin") ? root.m_128451_("FFAKillsToWin") : 40);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
