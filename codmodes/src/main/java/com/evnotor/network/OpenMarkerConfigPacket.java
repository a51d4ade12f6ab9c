/*
 * Carries a marker's block position, type, map name, two radii and yaw to the client. Dispatcher
 * type 6 reads the private fields by name and passes them in this order to
 * MarkerConfigScreen.open. The getters expose the same values to other code.
 */
package com.evnotor.network;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class OpenMarkerConfigPacket {

    private final BlockPos position;
    private final String markerType;
    private final String mapName;
    private final int radiusX;
    private final int radiusZ;
    private final float yaw;

    public OpenMarkerConfigPacket(BlockPos position, String markerType, String mapName, int radiusX, int radiusZ, float yaw) {
        this.position = position;
        this.markerType = markerType;
        this.mapName = mapName;
        this.radiusX = radiusX;
        this.radiusZ = radiusZ;
        this.yaw = yaw;
    }

    public OpenMarkerConfigPacket(FriendlyByteBuf buf) {
        this.position = buf.m_130135_();
        // The 8 and 64 arguments match the writes in toBytes for markerType and mapName, so change
        // each pair together.
        this.markerType = buf.m_130136_(8);
        this.mapName = buf.m_130136_(64);
        this.radiusX = buf.readInt();
        this.radiusZ = buf.readInt();
        this.yaw = buf.readFloat();
    }

    /**
     * Writes in the order the buffer constructor reads. radiusX and radiusZ are both ints, so
     * swapping them would go unnoticed.
     */
    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(position);
        buf.m_130072_(markerType, 8);
        buf.m_130072_(mapName, 64);
        buf.writeInt(radiusX);
        buf.writeInt(radiusZ);
        buf.writeFloat(yaw);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        return ClientPacketDispatcher.dispatch(supplier, this, 6);
    }

    public BlockPos getPosition() { return position; }
    public String getMarkerType() { return markerType; }
    public String getMapName() { return mapName; }
    public int getRadiusX() { return radiusX; }
    public int getRadiusZ() { return radiusZ; }
    public float getYaw() { return yaw; }
}
