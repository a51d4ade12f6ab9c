/*
 * Sends a list of map names and three mode flags to the client. Dispatcher type 5 passes them to
 * the MapSelectScreen constructor in the order maps, captureMode, ffaMode, warzoneMode. The
 * three-argument constructor leaves warzoneMode false.
 */
package com.evnotor.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class OpenMapSelectPacket {

    private final List<String> maps;
    private final boolean captureMode;
    private final boolean ffaMode;
    private final boolean warzoneMode;

    public OpenMapSelectPacket(List<String> maps, boolean captureMode, boolean ffaMode) {
        this(maps, captureMode, ffaMode, false);
    }

    public OpenMapSelectPacket(List<String> maps, boolean captureMode, boolean ffaMode, boolean warzoneMode) {
        // Keeps the given list by reference, and toBytes reads it only at encoding time.
        this.maps = maps;
        this.captureMode = captureMode;
        this.ffaMode = ffaMode;
        this.warzoneMode = warzoneMode;
    }

    public OpenMapSelectPacket(FriendlyByteBuf buf) {
        // The count comes first, as written by toBytes. An empty list gives 0 and no strings
        // follow.
        int size = buf.readInt();
        this.maps = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            maps.add(buf.m_130277_());
        }
        this.captureMode = buf.readBoolean();
        this.ffaMode = buf.readBoolean();
        this.warzoneMode = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        // The size goes first so the reader knows how many strings follow. For example, two maps
        // give 2, then two strings, then three booleans.
        buf.writeInt(maps.size());
        for (String map : maps) {
            buf.m_130070_(map);
        }
        buf.writeBoolean(captureMode);
        buf.writeBoolean(ffaMode);
        buf.writeBoolean(warzoneMode);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        return ClientPacketDispatcher.dispatch(supplier, this, 5);
    }

    public List<String> getMaps() { return maps; }
    public boolean isCaptureMode() { return captureMode; }
    public boolean isFfaMode() { return ffaMode; }
    public boolean isWarzoneMode() { return warzoneMode; }
}
