/*
 * Client-to-server request to open the loadout editor for one class, optionally the warzone
 * loadout. The server checks the index, the warzone rule and a permission-or-match gate, then
 * opens LoadoutMenu. The open-screen data repeats the index and flag for the client-side menu.
 */
package com.evnotor.network;

import com.evnotor.data.LoadoutStorage;
import com.evnotor.manager.MatchManager;
import com.evnotor.menu.LoadoutMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

public class OpenLoadoutContainerRequestPacket {

    private final int classIndex;
    private final boolean warzone;

    public OpenLoadoutContainerRequestPacket(int classIndex) {
        this(classIndex, false);
    }

    public OpenLoadoutContainerRequestPacket(int classIndex, boolean warzone) {
        this.classIndex = classIndex;
        this.warzone = warzone;
    }

    /**
     * Reads in the same order toBytes writes: int, then boolean.
     */
    public OpenLoadoutContainerRequestPacket(FriendlyByteBuf buffer) {
        this.classIndex = buffer.readInt();
        this.warzone = buffer.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buffer) {
        buffer.writeInt(classIndex);
        buffer.writeBoolean(warzone);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        ServerPlayer player = context.getSender();
        context.enqueueWork(() -> {
            // Out-of-range indices are dropped here instead of reaching LoadoutMenu's clamp, so a
            // request for index CLASS_COUNT opens nothing rather than the last class.
            if (player == null || classIndex < 0 || classIndex >= LoadoutStorage.CLASS_COUNT) return;
            // Warzone only has a single loadout slot
            if (warzone && classIndex != 0) return;
            // Players at permission level 2 can edit at any time; others only while MatchManager
            // reports a running match.
            if (!player.m_20310_(2) && !MatchManager.isRunning()) return;
            NetworkHooks.openScreen(player, new SimpleMenuProvider(
                    (id, inventory, ignoredPlayer) -> new LoadoutMenu(id, inventory, classIndex, warzone),
                    Component.m_237115_("screen.codmodes.loadout")
            ), buffer -> {
                // These two writes must keep the int-then-boolean order that LoadoutMenu's buffer
                // constructor reads.
                buffer.writeInt(classIndex);
                buffer.writeBoolean(warzone);
            });
        });
        context.setPacketHandled(true);
        return true;
    }
}
