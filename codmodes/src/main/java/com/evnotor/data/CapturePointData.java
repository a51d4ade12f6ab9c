/*
 * Describes one capture point: a fixed id, an optional block position and four settings. A point
 * counts as configured only while it has a position. configure and load clamp every setting into
 * fixed ranges, so stored values stay within them however they arrived. save and load write and
 * read the fields under caller-chosen key prefixes, letting several points share one CompoundTag.
 */
package com.evnotor.data;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class CapturePointData {
    public static final int DEFAULT_RADIUS = 3;
    public static final int DEFAULT_CAPTURE_SECONDS = 10;
    public static final int DEFAULT_POINT_VALUE = 1;
    public static final int DEFAULT_SCORE_INTERVAL_SECONDS = 2;

    private final String id;
    /**
     * Null means unconfigured; clear resets it to null but keeps the other settings.
     */
    private BlockPos position;
    private int radius = DEFAULT_RADIUS;
    private int captureSeconds = DEFAULT_CAPTURE_SECONDS;
    private int pointValue = DEFAULT_POINT_VALUE;
    private int scoreIntervalSeconds = DEFAULT_SCORE_INTERVAL_SECONDS;

    public CapturePointData(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public BlockPos getPosition() {
        return position;
    }

    public int getRadius() {
        return radius;
    }

    public int getCaptureSeconds() {
        return captureSeconds;
    }

    public int getPointValue() {
        return pointValue;
    }

    public int getScoreIntervalSeconds() {
        return scoreIntervalSeconds;
    }

    public boolean isConfigured() {
        return position != null;
    }

    /**
     * Out-of-range input is clamped rather than rejected: radius 100 becomes 64, radius 0 becomes
     * 1, captureSeconds 1000 becomes 600.
     */
    public void configure(BlockPos position, int radius, int captureSeconds, int pointValue, int scoreIntervalSeconds) {
        this.position = position;
        this.radius = clamp(radius, 1, 64);
        this.captureSeconds = clamp(captureSeconds, 1, 600);
        this.pointValue = clamp(pointValue, 1, 100);
        this.scoreIntervalSeconds = clamp(scoreIntervalSeconds, 1, 600);
    }

    /**
     * Clears only when the stored position equals expectedPosition, so a request tied to an old
     * spot leaves a point that has since moved in place; a null expectedPosition never matches a
     * set position.
     */
    public void clear(BlockPos expectedPosition) {
        if (position != null && position.equals(expectedPosition)) {
            position = null;
        }
    }

    /**
     * With prefix "A" the keys are "AX", "AY", "AZ", "ARadius" and so on; the position keys are
     * skipped while unconfigured, which is how load tells the two states apart.
     */
    public void save(CompoundTag tag, String prefix) {
        if (position != null) {
            tag.m_128405_(prefix + "X", position.m_123341_());
            tag.m_128405_(prefix + "Y", position.m_123342_());
            tag.m_128405_(prefix + "Z", position.m_123343_());
        }
        tag.m_128405_(prefix + "Radius", radius);
        tag.m_128405_(prefix + "CaptureSeconds", captureSeconds);
        tag.m_128405_(prefix + "PointValue", pointValue);
        tag.m_128405_(prefix + "ScoreIntervalSeconds", scoreIntervalSeconds);
    }

    /**
     * Only the X key decides whether a position is restored; missing setting keys fall back to the
     * defaults, and stored values pass through the same clamps as configure.
     */
    public static CapturePointData load(String id, CompoundTag tag, String prefix) {
        CapturePointData point = new CapturePointData(id);
        if (tag.m_128441_(prefix + "X")) {
            point.position = new BlockPos(tag.m_128451_(prefix + "X"), tag.m_128451_(prefix + "Y"), tag.m_128451_(prefix + "Z"));
        }
        point.radius = clamp(tag.m_128441_(prefix + "Radius") ? tag.m_128451_(prefix + "Radius") : DEFAULT_RADIUS, 1, 64);
        point.captureSeconds = clamp(tag.m_128441_(prefix + "CaptureSeconds") ? tag.m_128451_(prefix + "CaptureSeconds") : DEFAULT_CAPTURE_SECONDS, 1, 600);
        point.pointValue = clamp(tag.m_128441_(prefix + "PointValue") ? tag.m_128451_(prefix + "PointValue") : DEFAULT_POINT_VALUE, 1, 100);
        point.scoreIntervalSeconds = clamp(tag.m_128441_(prefix + "ScoreIntervalSeconds") ? tag.m_128451_(prefix + "ScoreIntervalSeconds") : DEFAULT_SCORE_INTERVAL_SECONDS, 1, 600);
        return point;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
