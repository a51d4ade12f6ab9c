/*
 * Asks the server to start a match on a named map, with flags for capture, FFA and Warzone modes.
 * The handler checks the sender and then the map. The map must exist, its warzone type must match
 * the request, and it must have what the chosen mode needs: bounds, FFA spawns, team spawns or
 * capture points. The first failed check sends one chat message and stops, and only when all pass
 * is a GameMode picked and MatchManager.startMatch called.
 */
package com.evnotor.network;

import com.evnotor.data.MapData;
import com.evnotor.data.MapStorage;
import com.evnotor.manager.MatchManager;
import com.evnotor.util.CodModesChat;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class StartMatchWithMapPacket {
    private final String mapName;
    private final boolean captureMode;
    private final boolean ffaMode;
    private final boolean warzoneMode;

    /**
     * The three-argument form always sends warzoneMode as false.
     */
    public StartMatchWithMapPacket(String mapName, boolean captureMode, boolean ffaMode) {
        this(mapName, captureMode, ffaMode, false);
    }

    public StartMatchWithMapPacket(String mapName, boolean captureMode, boolean ffaMode, boolean warzoneMode) {
        this.mapName = mapName;
        this.captureMode = captureMode;
        this.ffaMode = ffaMode;
        this.warzoneMode = warzoneMode;
    }

    /**
     * The three booleans follow the map name in the same order toBytes writes them.
     */
    public StartMatchWithMapPacket(FriendlyByteBuf buf) {
        this.mapName = buf.m_130277_();
        this.captureMode = buf.readBoolean();
        this.ffaMode = buf.readBoolean();
        this.warzoneMode = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(mapName);
        buf.writeBoolean(captureMode);
        buf.writeBoolean(ffaMode);
        buf.writeBoolean(warzoneMode);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            // A null sender gets no reply, while a sender failing m_20310_(2) is told in red.
            if (sender == null) {
                return;
            }
            if (!sender.m_20310_(2)) {
                sender.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.no_permission"))
                        .m_130940_(ChatFormatting.RED));
                return;
            }
            
            MapData map = MapStorage.get(mapName);
            if (map == null) {
                sender.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.match.invalid_map")));
                return;
            }
            // A warzone map is accepted only for a Warzone request, and a non-warzone map only for
            // other requests. The message key names the type that was requested.
            if (map.isWarzoneMap() != warzoneMode) {
                sender.m_213846_(CodModesChat.prefix(Component.m_237115_(
                        warzoneMode ? "codmodes.match.invalid_map_warzone_type"
                                : "codmodes.match.invalid_map_multiplayer_type"
                )));
                return;
            }
            if (warzoneMode && (map.getPos1() == null || map.getPos2() == null)) {
                sender.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.match.invalid_map_warzone_bounds")));
                return;
            }
            if (ffaMode && !map.hasFFASpawns()) {
                sender.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.match.invalid_map_ffa_spawns")));
                return;
            }
            // Team spawns are required only when neither Warzone nor FFA was requested. Capture
            // requests fall through to this check as well, so they need team spawns too.
            if (!warzoneMode && !ffaMode && !map.hasSpawns()) {
                sender.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.match.invalid_map_spawns")));
                return;
            }
            if (captureMode && !map.hasCapturePoints()) {
                sender.m_213846_(Component.m_237113_("§cКарта не готова для CAP: настройте точки A, B и C через SHIFT+ПКМ и сохраните их на этой карте."));
                return;
            }
            
            // Warzone wins over FFA, FFA over capture, and capture over TDM. For example,
            // warzone=false, ffa=true and capture=true gives FREE_FOR_ALL, yet the capture check
            // above still required capture points on the map.
            MatchManager.GameMode mode = warzoneMode
                    ? MatchManager.GameMode.WARZONE
                    : ffaMode
                    ? MatchManager.GameMode.FREE_FOR_ALL
                    : captureMode
                    ? MatchManager.GameMode.CAPTURE_POINTS
                    : MatchManager.GameMode.TDM;
            MatchManager.startMatch(sender.m_284548_(), map, mode);
        });
        ctx.setPacketHandled(true);
        return true;
    }
}
