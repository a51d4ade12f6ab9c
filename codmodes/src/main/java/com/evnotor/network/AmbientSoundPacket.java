/*
 * Carries a sound id, volume and pitch from server to client and hands them to
 * WarzoneClientEvents.playAmbient. The buffer constructor reads the fields in the order toBytes
 * writes them: the id as a string, then volume, then pitch.
 */
package com.evnotor.network;

import com.evnotor.client.WarzoneClientEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

/**
 * Plays one sound at the receiving client, by id, at the given volume and pitch.
 */
public class AmbientSoundPacket {
    private final ResourceLocation sound;
    private final float volume;
    private final float pitch;

    public AmbientSoundPacket(ResourceLocation sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    public AmbientSoundPacket(FriendlyByteBuf buf) {
        this.sound = new ResourceLocation(buf.m_130277_());
        this.volume = buf.readFloat();
        this.pitch = buf.readFloat();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(this.sound.toString());
        buf.writeFloat(this.volume);
        buf.writeFloat(this.pitch);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // enqueueWork defers playback from the network thread to the game thread.
        context.enqueueWork(() -> WarzoneClientEvents.playAmbient(this.sound, this.volume, this.pitch));
        context.setPacketHandled(true);
        return true;
    }
}
