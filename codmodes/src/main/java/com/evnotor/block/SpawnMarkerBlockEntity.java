/*
 * Block entity storing one marker's map name, radii and yaw. SpawnMarkerBlock reads these through
 * the getters when it fills its config packet, and configure writes them. configure clamps the
 * radii, calls m_6596_ and then sends a block update. The NBT write and read pair persists the
 * four fields under the keys Map, RadiusX, RadiusZ and Yaw, and the update tag and packet are
 * built from this entity.
 */
package com.evnotor.block;

import com.evnotor.registry.ModRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds a konni, sas or lobby marker's map name, X/Z radii and yaw, saved as FFASpawnBlockEntity
 * saves its own.
 */
public class SpawnMarkerBlockEntity extends BlockEntity {
    private String mapName = "";
    private int radiusX = 0;
    private int radiusZ = 0;
    private float yaw = 0f;

    public SpawnMarkerBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistry.MARKER_BLOCK_ENTITY.get(), pos, state);
    }

    public String getMapName() {
        return mapName;
    }

    public int getRadiusX() {
        return radiusX;
    }

    public int getRadiusZ() {
        return radiusZ;
    }

    public float getYaw() {
        return yaw;
    }

    public void configure(String mapName, int radiusX, int radiusZ, float yaw) {
        this.mapName = mapName;
        // The same 0..64 radius clamps as FFASpawnBlockEntity; yaw is stored as given.
        this.radiusX = Math.max(0, Math.min(64, radiusX));
        this.radiusZ = Math.max(0, Math.min(64, radiusZ));
        this.yaw = yaw;
        // m_6596_ comes before the block update, and the update is skipped when f_58857_ is null.
        m_6596_();
        if (this.f_58857_ != null) this.f_58857_.m_7260_(this.f_58858_, m_58900_(), m_58900_(), 3);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128359_("Map", mapName);
        tag.m_128405_("RadiusX", radiusX);
        tag.m_128405_("RadiusZ", radiusZ);
        tag.m_128350_("Yaw", yaw);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.mapName = tag.m_128461_("Map");
        // A missing key reads as 0, and stored values are clamped again, so RadiusX 100 in the tag
        // loads as 64 and -5 loads as 0.
        this.radiusX = Math.max(0, Math.min(64, tag.m_128441_("RadiusX") ? tag.m_128451_("RadiusX") : 0));
        this.radiusZ = Math.max(0, Math.min(64, tag.m_128441_("RadiusZ") ? tag.m_128451_("RadiusZ") : 0));
        // Yaw gets no clamp here either; only its absence falls back to 0.
        this.yaw = tag.m_128441_("Yaw") ? tag.m_128457_("Yaw") : 0f;
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public Packet m_58483_() {
        // Returns getUpdatePacket, whose m_195640_ call builds the packet from this entity.
        return getUpdatePacket();
    }
}
