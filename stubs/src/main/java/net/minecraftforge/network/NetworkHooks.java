// Stand-in for Forge's NetworkHooks: opens a menu on the server and its screen at the player's client.
package net.minecraftforge.network;

import java.util.function.Consumer;

import host.Host;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class NetworkHooks {
    private NetworkHooks() {
    }

    /**
     * Builds the menu on the server, writes the extra data, and at the player's client builds the
     * client menu from that data and opens the screen registered for its type.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        int containerId = player.nextContainerCounter();
        AbstractContainerMenu menu = provider.m_7208_(containerId, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        player.openMenu(menu);
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        Minecraft client = Minecraft.m_91087_();
        if (client == null || client.f_91074_ == null || client.f_91074_.source() != player) {
            Host.print("[network] menu screen for " + player.m_6302_() + " dropped: not at this client");
            return;
        }
        MenuScreens.open(menu.m_6772_(), client, containerId, provider.m_5446_(), extraData);
    }
}
