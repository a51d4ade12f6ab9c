/*
 * Carries a spawn marker's settings (block position, marker type, map name, two radii and a yaw)
 * to the server and applies them there. The buffer constructor and toBytes must handle the six
 * fields in the same order with the same string limits. The marker type picks one of three paths.
 * "LOBBY" stores the position as the lobby spawn, "FFA" adds an FFA spawn to the named map, and
 * any other type sets team spawn settings on that map. Each path first configures the block entity
 * at the position if it has the expected class, then saves and replies in chat.
 */
package com.evnotor.network;

import com.evnotor.block.FFASpawnBlockEntity;
import com.evnotor.block.SpawnMarkerBlockEntity;
import com.evnotor.data.LobbyStorage;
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

public class SaveMarkerConfigPacket {

    private final BlockPos pos;
    private final String markerType;
    private final String mapName;
    private final int radiusX;
    private final int radiusZ;
    private final float yaw;

    public SaveMarkerConfigPacket(BlockPos pos, String markerType, String mapName, int radiusX, int radiusZ, float yaw) {
        this.pos = pos;
        this.markerType = markerType;
        this.mapName = mapName;
        this.radiusX = radiusX;
        this.radiusZ = radiusZ;
        this.yaw = yaw;
    }

    /**
     * Fields are read in exactly the order toBytes writes them, so changing one side without the
     * other shifts every later field.
     */
    public SaveMarkerConfigPacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        this.markerType = buf.m_130136_(16); // Лимит длины типа маркера
        this.mapName = buf.m_130136_(64);   // Лимит длины названия карты
        this.radiusX = buf.readInt();
        this.radiusZ = buf.readInt();
        this.yaw = buf.readFloat();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.m_130072_(markerType, 16);
        buf.m_130072_(mapName, 64);
        buf.writeInt(radiusX);
        buf.writeInt(radiusZ);
        buf.writeFloat(yaw);
    }

    /**
     * The work is queued rather than run here, so the packet is marked handled and true is
     * returned before any change happens. Nothing is done unless there is a sender and it passes
     * m_20310_(2).
     */
    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender != null && sender.m_20310_(2)) {
                if (markerType.equals("LOBBY")) {
                    BlockEntity be = sender.m_284548_().m_7702_(pos);
                    if (be instanceof SpawnMarkerBlockEntity sme) {
                        sme.configure(mapName, radiusX, radiusZ, yaw);
                    }
                    // The lobby spawn is stored and saved even when no SpawnMarkerBlockEntity sits
                    // at the position. In this path mapName only reaches the block entity.
                    LobbyStorage.setLobbySpawn(pos);
                    LobbyStorage.save(sender.m_284548_());
                    sender.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.marker.saved_lobby")));
                } else if (markerType.equals("FFA")) {
                    BlockEntity be = sender.m_284548_().m_7702_(pos);
                    if (be instanceof FFASpawnBlockEntity fbe) {
                        fbe.configure(mapName, radiusX, radiusZ, yaw);
                    }
                    MapData map = MapStorage.get(mapName);
                    // The block entity was already configured before this check. An unknown map
                    // name therefore still changes the marker block, but nothing is written to map
                    // storage.
                    if (map == null) {
                        sender.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.map_not_found")));
                        return;
                    }
                    map.addFFASpawn(pos, radiusX, radiusZ, yaw);
                    MapStorage.saveAll(sender.m_284548_());
                    sender.m_213846_(CodModesChat.prefix(Component.m_237110_("codmodes.marker.saved_ffa", new Object[]{mapName})));
                } else {
                    BlockEntity be = sender.m_284548_().m_7702_(pos);
                    if (be instanceof SpawnMarkerBlockEntity sme) {
                        sme.configure(mapName, radiusX, radiusZ, yaw);
                    }
                    MapData map = MapStorage.get(mapName);
                    if (map == null) {
                        sender.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.map_not_found")));
                        return;
                    }
                    // Every type other than "LOBBY" and "FFA" lands here, and only the exact
                    // string "KONNI" yields true. Any other string, including lowercase "konni",
                    // passes false.
                    map.setSpawnSettings(markerType.equals("KONNI"), pos, radiusX, radiusZ, yaw);
                    MapStorage.saveAll(sender.m_284548_());
                    sender.m_213846_(CodModesChat.prefix(Component.m_237110_("codmodes.marker.saved_team", new Object[]{markerType, mapName})));
                }
            }
        });
        ctx.setPacketHandled(true);
        return true;
    }
}
