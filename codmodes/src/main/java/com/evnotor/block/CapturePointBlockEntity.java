/*
 * Stores the settings of one placed capture point: map name, radius, capture seconds, point value
 * and score interval. configure clamps each value, marks the entity changed and sends a block
 * update. m_183515_ and m_142466_ write and read the same five keys, and reading applies the same
 * clamps, so a stored tag cannot load values outside the ranges configure allows. m_5995_ and
 * m_58483_ supply sync data through m_187482_ and ClientboundBlockEntityDataPacket.
 */
package com.evnotor.block;

import com.evnotor.data.CapturePointData;
import com.evnotor.registry.ModRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CapturePointBlockEntity extends BlockEntity {
    /**
     * The fields are public, so direct writes skip the clamping that configure and m_142466_
     * apply.
     */
    public String mapName = "";
    public int radius = CapturePointData.DEFAULT_RADIUS;
    public int captureSeconds = CapturePointData.DEFAULT_CAPTURE_SECONDS;
    public int pointValue = CapturePointData.DEFAULT_POINT_VALUE;
    public int scoreIntervalSeconds = CapturePointData.DEFAULT_SCORE_INTERVAL_SECONDS;

    public CapturePointBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistry.CAPTURE_POINT_BLOCK_ENTITY.get(), pos, state);
    }

    public String getMapName() {
        return mapName;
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

    public void configure(String mapName, int radius, int captureSeconds, int pointValue, int scoreIntervalSeconds) {
        this.mapName = mapName;
        // Ranges are radius 1–64, capture seconds 1–600, point value 1–100 and interval 1–600. For
        // example, radius 100 becomes 64 and radius 0 becomes 1.
        this.radius = Math.max(1, Math.min(64, radius));
        this.captureSeconds = Math.max(1, Math.min(600, captureSeconds));
        this.pointValue = Math.max(1, Math.min(100, pointValue));
        this.scoreIntervalSeconds = Math.max(1, Math.min(600, scoreIntervalSeconds));
        // m_6596_ comes before the m_7260_ update with flag 3 and the same old and new state. The
        // null check skips the update when the entity has no level yet.
        m_6596_();
        if (this.f_58857_ != null) this.f_58857_.m_7260_(this.f_58858_, m_58900_(), m_58900_(), 3);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128359_("Map", mapName);
        tag.m_128405_("Radius", radius);
        tag.m_128405_("CaptureSeconds", captureSeconds);
        tag.m_128405_("PointValue", pointValue);
        tag.m_128405_("ScoreIntervalSeconds", scoreIntervalSeconds);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.mapName = tag.m_128461_("Map");
        // A missing key falls back to the default before clamping, so a tag without "Radius" loads
        // DEFAULT_RADIUS, and a stored 200 loads as 64.
        this.radius = Math.max(1, Math.min(64, tag.m_128441_("Radius") ? tag.m_128451_("Radius") : CapturePointData.DEFAULT_RADIUS));
        this.captureSeconds = Math.max(1, Math.min(600, tag.m_128441_("CaptureSeconds") ? tag.m_128451_("CaptureSeconds") : CapturePointData.DEFAULT_CAPTURE_SECONDS));
        this.pointValue = Math.max(1, Math.min(100, tag.m_128441_("PointValue") ? tag.m_128451_("PointValue") : CapturePointData.DEFAULT_POINT_VALUE));
        this.scoreIntervalSeconds = Math.max(1, Math.min(600, tag.m_128441_("ScoreIntervalSeconds") ? tag.m_128451_("ScoreIntervalSeconds") : CapturePointData.DEFAULT_SCORE_INTERVAL_SECONDS));
    }

    @Override
    public CompoundTag m_5995_() {
        // Returns m_187482_ as the update tag, so clients get the data that method builds.
        return m_187482_();
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // Builds the packet from this entity; m_58483_ returns it.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
