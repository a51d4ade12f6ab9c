package com.evnotor.network;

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
     * Reads in the same order toBytes writes: int, then boolean. Changing either side alone
     * desyncs the stream.
     */
    public OpenLoadoutContainerRequestPacket(FriendlyByteBuf buf) {
        this.classIndex = buf.readInt();
        this.warzone = buf.readBoolean();
    }
    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.classIndex);
        buf.writeBoolean(this.warzone);
    }

    public boolean handle(Supplier<net.minecraftforge.network.NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();
        ServerPlayer sender = ctx.getSender();

        // Runs on the server thread. Every rejected request just returns, with no reply to the
        // client.
        ctx.enqueueWork(() -> {
            if(sender == null) return;

            // Only slots 0 to 3 are accepted from the client.
            if(classIndex < 0 || classIndex >= 4) return;
            // Warzone only has a single loadout slot
            if(warzone && classIndex != 0) return;            if(!sender.m_20310_(2) && !MatchManager.isRunning()) return;

            NetworkHooks.openScreen(sender,
                    new SimpleMenuProvider((id, inv, p) -> new LoadoutMenu(id, inv, classIndex, warzone),
                            Component.m_237115_("screen.codmodes.loadout")),
                    buf -> {
                        buf.writeInt(classIndex);
                        buf.writeBoolean(warzone);
                    });
        });


        ctx.setPacketHandled(true);
        return true;
    }

}
