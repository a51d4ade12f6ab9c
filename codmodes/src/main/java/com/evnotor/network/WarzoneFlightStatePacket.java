/*
 * Sends the warzone flight state and, when one exists, its route to the client, where handle
 * passes all six fields to WarzoneClientEvents.setFlightState as queued work. toBytes writes the
 * active flag and a route flag. Only when a route exists does it also write three points of three
 * doubles each, plus duration and unlockTicks. The buffer constructor mirrors that branch exactly.
 */
package com.evnotor.network;

import com.evnotor.client.WarzoneClientEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class WarzoneFlightStatePacket {
    private final boolean active;
    private final Vec3 start;
    private final Vec3 end;
    private final Vec3 dropPoint;
    private final int duration;
    private final int unlockTicks;

    /**
     * State-only form with no route, so toBytes writes just two booleans.
     */
    public WarzoneFlightStatePacket(boolean active) {
        this(active, null, null, null, 0, 0);
    }

    /**
     * Uses end as the drop point and 0 unlock ticks.
     */
    public WarzoneFlightStatePacket(boolean active, Vec3 start, Vec3 end, int duration) {
        this(active, start, end, end, duration, 0);
    }

    public WarzoneFlightStatePacket(boolean active, Vec3 start, Vec3 end, int duration, int unlockTicks) {
        this(active, start, end, end, duration, unlockTicks);
    }

    public WarzoneFlightStatePacket(boolean active, Vec3 start, Vec3 end, Vec3 dropPoint, int duration, int unlockTicks) {
        this.active = active;
        this.start = start;
        this.end = end;
        this.dropPoint = dropPoint;
        this.duration = duration;
        this.unlockTicks = unlockTicks;
    }

    public WarzoneFlightStatePacket(FriendlyByteBuf buf) {
        this.active = buf.readBoolean();
        // False means the sender had no usable route, so the points become null and both counts 0.
        boolean hasRoute = buf.readBoolean();
        if (hasRoute) {
            this.start = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
            this.end = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
            this.dropPoint = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
            this.duration = buf.m_130242_();
            this.unlockTicks = buf.m_130242_();
        } else {
            this.start = null;
            this.end = null;
            this.dropPoint = null;
            this.duration = 0;
            this.unlockTicks = 0;
        }
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(this.active);
        // A route is sent only when start and end are set and duration is positive. For example,
        // duration 0 with both points set still sends no route, and the receiver gets null points
        // and unlockTicks 0 even if it was 40 here.
        boolean hasRoute = this.start != null && this.end != null && this.duration > 0;
        buf.writeBoolean(hasRoute);
        if (hasRoute) {
            // Each vector goes out as its three components, in the order the Vec3 constructor
            // takes them on read.
            buf.writeDouble(this.start.f_82479_);
            buf.writeDouble(this.start.f_82480_);
            buf.writeDouble(this.start.f_82481_);
            buf.writeDouble(this.end.f_82479_);
            buf.writeDouble(this.end.f_82480_);
            buf.writeDouble(this.end.f_82481_);
            buf.writeDouble(this.dropPoint.f_82479_);
            buf.writeDouble(this.dropPoint.f_82480_);
            buf.writeDouble(this.dropPoint.f_82481_);
            buf.m_130130_(this.duration);
            buf.m_130130_(this.unlockTicks);
        }
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() ->
                WarzoneClientEvents.setFlightState(this.active, this.start, this.end, this.dropPoint, this.duration, this.unlockTicks));
        context.setPacketHandled(true);
        return true;
    }
}
