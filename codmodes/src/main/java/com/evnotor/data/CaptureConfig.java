/*
 * Holds capture-mode settings in static fields, exposed through a mix of instance and static
 * accessors. getCurrentConfig hands out a fresh object each call, but every instance reads and
 * writes the same static values, so a change through one is seen through all. Setters store values
 * as given, with no clamping, unlike CapturePointData. load and save do nothing, so the values
 * last only for the running process and start from the defaults each time.
 */
package com.evnotor.data;

import net.minecraft.server.level.ServerLevel;

public class CaptureConfig {
    private static int radius = CapturePointData.DEFAULT_RADIUS;
    private static int captureSeconds = CapturePointData.DEFAULT_CAPTURE_SECONDS;
    private static int pointValue = CapturePointData.DEFAULT_POINT_VALUE;
    private static int scoreIntervalSeconds = CapturePointData.DEFAULT_SCORE_INTERVAL_SECONDS;
    private static int pointsToWin = 100;
    private static int borderSeconds = 5;
    private static int matchSeconds = 900;

    private static boolean killsGivePoints = false;
    private static int pointsPerKill = 1;

    /**
     * No state lives on the instance, so callers may discard or keep the returned object without
     * effect.
     */
    public static CaptureConfig getCurrentConfig() { return new CaptureConfig(); }

    public int getRadius() { return radius; }
    public void setRadius(int r) { radius = r; }

    public int getCaptureSeconds() { return captureSeconds; }
    public void setCaptureSeconds(int s) { captureSeconds = s; }

    public int getPointValue() { return pointValue; }
    public void setPointValue(int v) { pointValue = v; }

    public int getScoreIntervalSeconds() { return scoreIntervalSeconds; }
    public void setScoreIntervalSeconds(int s) { scoreIntervalSeconds = s; }

    public boolean isKillsGivePoints() { return killsGivePoints; }
    public void setKillsGivePoints(boolean b) { killsGivePoints = b; }

    public int getPointsPerKill() { return pointsPerKill; }
    public void setPointsPerKill(int v) { pointsPerKill = v; }

    public static int getPointsToWin() { return pointsToWin; }
    public static void setPointsToWin(int v) { pointsToWin = v; }

    public static int getBorderSeconds() { return borderSeconds; }
    public static void setBorderSeconds(int v) { borderSeconds = v; }

    public static int getMatchSeconds() { return matchSeconds; }
    public static void setMatchSeconds(int v) { matchSeconds = v; }

    /**
     * Intentionally empty, so nothing here reads from or writes to the world.
     */
    public static void load(ServerLevel level) {
        // no-op
    }

    public static void save(ServerLevel level) {
        // no-op
    }
}
