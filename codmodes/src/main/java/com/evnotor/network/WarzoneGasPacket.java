/*
 * Sends three things to the client: whether the player is outside the gas, the current zone box,
 * and the sender's zone visuals. The private constructor takes a snapshot of the opacities and
 * color from WarzoneConfig at creation. toBytes and the buffer constructor move all eleven fields
 * in one fixed order. handle applies them to the out-of-bounds overlay, the client WarzoneConfig
 * and WarzoneZoneRenderer.
 */
package com.evnotor.network;

import com.evnotor.client.ClientOutOfBoundsOverlay;
import com.evnotor.client.WarzoneZoneRenderer;
import com.evnotor.data.WarzoneConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class WarzoneGasPacket {
    private final boolean outside;
    private final boolean zoneActive;
    private final double minX;
    private final double maxX;
    private final double minZ;
    private final double maxZ;
    private final double minY;
    private final double maxY;
    private final int zoneOpacity;
    private final int overlayOpacity;
    private final int color;

    /**
     * No zone: every bound is 0 and zoneActive is false, and the renderer receives them as such.
     */
    public WarzoneGasPacket(boolean outside) {
        this(outside, false, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D);
    }

    public WarzoneGasPacket(boolean outside, double minX, double maxX, double minZ, double maxZ, double minY, double maxY) {
        this(outside, true, minX, maxX, minZ, maxZ, minY, maxY);
    }

    /**
     * Opacity and color are read from config when the packet is built, so a config change after
     * construction is not carried by this packet.
     */
    private WarzoneGasPacket(boolean outside, boolean zoneActive, double minX, double maxX, double minZ, double maxZ, double minY, double maxY) {
        this.outside = outside;
        this.zoneActive = zoneActive;
        this.minX = minX;
        this.maxX = maxX;
        this.minZ = minZ;
        this.maxZ = maxZ;
        this.minY = minY;
        this.maxY = maxY;
        this.zoneOpacity = WarzoneConfig.getZoneOpacityPercent();
        this.overlayOpacity = WarzoneConfig.getGasOverlayOpacityPercent();
        this.color = WarzoneConfig.getZoneColor();
    }

    public WarzoneGasPacket(FriendlyByteBuf buf) {
        this.outside = buf.readBoolean();
        this.zoneActive = buf.readBoolean();
        // Bounds come as min and max pairs in X, Z, Y order, matching the public constructor's
        // parameters.
        this.minX = buf.readDouble();
        this.maxX = buf.readDouble();
        this.minZ = buf.readDouble();
        this.maxZ = buf.readDouble();
        this.minY = buf.readDouble();
        this.maxY = buf.readDouble();
        this.zoneOpacity = buf.readInt();
        this.overlayOpacity = buf.readInt();
        this.color = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(this.outside);
        buf.writeBoolean(this.zoneActive);
        buf.writeDouble(this.minX);
        buf.writeDouble(this.maxX);
        buf.writeDouble(this.minZ);
        buf.writeDouble(this.maxZ);
        buf.writeDouble(this.minY);
        buf.writeDouble(this.maxY);
        buf.writeInt(this.zoneOpacity);
        buf.writeInt(this.overlayOpacity);
        buf.writeInt(this.color);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // When a zone is present, the plain out-of-bounds overlay is cleared first; without
            // one, its current state is left alone.
            if (this.zoneActive) {
                ClientOutOfBoundsOverlay.setOutOfBounds(false, 0);
            }
            ClientOutOfBoundsOverlay.setGasOutside(this.outside);
            WarzoneConfig.setVisualOpacity(this.zoneOpacity, this.overlayOpacity);
            WarzoneConfig.setZoneColor(this.color);
            WarzoneZoneRenderer.setZone(this.zoneActive, this.minX, this.maxX, this.minZ, this.maxZ, this.minY, this.maxY);
        });
        context.setPacketHandled(true);
        return true;
    }
}
