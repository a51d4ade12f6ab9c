/*
 * Tells a client to start or stop a track. The handler queues MenuMusicManager.applyPlaySound with
 * the track first, then the start flag, then the playSoundEvent flag. The two-argument constructor
 * leaves playSoundEvent false, which is how a sender-only request sends it, while MusicState
 * always sends true.
 */
package com.evnotor.network;

import com.evnotor.client.MenuMusicManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class MusicControlPacket {

    private final boolean start;
    private final int track;
    private final boolean playSoundEvent;

    public MusicControlPacket(boolean start, int track) {
        this(start, track, false);
    }

    public MusicControlPacket(boolean start, int track, boolean playSoundEvent) {
        this.start = start;
        this.track = track;
        this.playSoundEvent = playSoundEvent;
    }

    /**
     * Reads start, track and playSoundEvent in the same order that toBytes writes them.
     */
    public MusicControlPacket(FriendlyByteBuf buf) {
        this.start = buf.readBoolean();
        this.track = buf.m_130242_();
        this.playSoundEvent = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(start);
        buf.m_130130_(track);
        buf.writeBoolean(playSoundEvent);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> MenuMusicManager.applyPlaySound(track, start, playSoundEvent));
        context.setPacketHandled(true);
        return true;
    }
}
