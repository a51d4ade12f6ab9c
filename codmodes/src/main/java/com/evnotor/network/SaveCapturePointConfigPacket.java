/*
 * Carries one capture point's settings from its block's screen: block position, point id, map
 * name, radius, capture time, point value and score interval. On the server, any capture-point
 * block entity at the position is configured first. The point is then recorded under the named
 * map, maps are saved and the sender gets a chat message naming point and map.
 */
package com.evnotor.network;

import com.evnotor.block.CapturePointBlockEntity;
import com.evnotor.data.MapData;
import com.evnotor.data.MapStorage;
import com.evnotor.util.CodModesChat;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class SaveCapturePointConfigPacket {

    private final BlockPos pos;
    private final String pointId;
    private final String mapName;
    private final int radius;
    private final int captureSeconds;
    private final int pointValue;
    private final int scoreIntervalSeconds;

    public SaveCapturePointConfigPacket(BlockPos pos, String pointId, String mapName, int radius, int captureSeconds, int pointValue, int scoreIntervalSeconds) {
        this.pos = pos;
        this.pointId = pointId;
        this.mapName = mapName;
        this.radius = radius;
        this.captureSeconds = captureSeconds;
        this.pointValue = pointValue;
        this.scoreIntervalSeconds = scoreIntervalSeconds;
    }

    public SaveCapturePointConfigPacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        // These limits must match toBytes: at most 16 characters for the point id and 64 for the
        // map name; a longer string makes encoding or decoding throw.
        this.pointId = buf.m_130136_(16);
        this.mapName = buf.m_130136_(64);
        this.radius = buf.readInt();
        this.captureSeconds = buf.readInt();
        this.pointValue = buf.readInt();
        this.scoreIntervalSeconds = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.m_130072_(pointId, 16);
        buf.m_130072_(mapName, 64);
        buf.writeInt(radius);
        buf.writeInt(captureSeconds);
        buf.writeInt(pointValue);
        buf.writeInt(scoreIntervalSeconds);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender != null && sender.m_20310_(2)) {
                BlockEntity be = sender.m_284548_().m_7702_(pos);
                // If no CapturePointBlockEntity stands at pos, this step is skipped and the map
                // entry is still handled below.
                if (be instanceof CapturePointBlockEntity cpe) {
                    cpe.configure(mapName, radius, captureSeconds, pointValue, scoreIntervalSeconds);
                }
                MapData map = MapStorage.get(mapName);
                // An unknown map name gets the map-not-found message, and nothing is written to
                // MapStorage.
                if (map == null) {
                    sender.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.map_not_found")));
                    return;
                }
                map.configureCapturePoint(pointId, pos, radius, captureSeconds, pointValue, scoreIntervalSeconds);
                // Saving goes through the sender's server level.
                MapStorage.saveAll(sender.m_284548_());
                sender.m_213846_(CodModesChat.prefix(Component.m_237110_("codmodes.marker.saved_capture", new Object[]{pointId, mapName})));
            }
        });
        ctx.setPacketHandled(true);
        return true;
    }
}
