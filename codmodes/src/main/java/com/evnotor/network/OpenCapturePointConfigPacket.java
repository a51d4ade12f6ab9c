/*
 * Carries one capture point's position, id, map and four integer settings to the client. There,
 * dispatcher type 2 reads each field by name and passes the values to
 * CapturePointConfigScreen.open in the order they are declared here.
 */
package com.evnotor.network;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class OpenCapturePointConfigPacket {
    /**
     * The dispatcher reads these fields by name, so renaming any of them breaks opening the screen
     * at run time.
     */
    public final BlockPos position;
    public final String pointId;
    public final String mapName;
    public final int radius;
    public final int captureSeconds;
    public final int pointValue;
    public final int scoreIntervalSeconds;

    public OpenCapturePointConfigPacket(BlockPos position, String pointId, String mapName, int radius, int captureSeconds, int pointValue, int scoreIntervalSeconds) {
        this.position = position;
        this.pointId = pointId;
        this.mapName = mapName;
        this.radius = radius;
        this.captureSeconds = captureSeconds;
        this.pointValue = pointValue;
        this.scoreIntervalSeconds = scoreIntervalSeconds;
    }

    /**
     * Must read in exactly the order toBytes writes: position, the two strings, then the four
     * ints. A swap would shift values without any error, for example radius would be read as
     * captureSeconds.
     */
    public OpenCapturePointConfigPacket(FriendlyByteBuf buf) {
        this.position = buf.m_130135_();
        this.pointId = buf.m_130277_();
        this.mapName = buf.m_130277_();
        this.radius = buf.readInt();
        this.captureSeconds = buf.readInt();
        this.pointValue = buf.readInt();
        this.scoreIntervalSeconds = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(position);
        buf.m_130070_(pointId);
        buf.m_130070_(mapName);
        buf.writeInt(radius);
        buf.writeInt(captureSeconds);
        buf.writeInt(pointValue);
        buf.writeInt(scoreIntervalSeconds);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        return ClientPacketDispatcher.dispatch(supplier, this, 2);
    }
}
