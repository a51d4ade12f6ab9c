// Stand-in for Minecraft's MenuScreens: which screen opens for which menu type.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import host.Host;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        // A second registration for the same type replaces the first in this stub, where the game
        // throws IllegalStateException.
        SCREENS.put(type, factory);
    }

    /**
     * Builds the client menu from the extra data and opens its registered screen.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void open(MenuType<?> type, Minecraft minecraft, int containerId, Component title, FriendlyByteBuf extraData) {
        ScreenConstructor factory = SCREENS.get(type);
        if (factory == null) {
            Host.print("[screen] no screen is registered for menu " + BuiltInRegistries.MENU.getKey(type));
            return;
        }
        Inventory inventory = minecraft.f_91074_.m_150109_();
        AbstractContainerMenu menu = type.create(containerId, inventory, extraData);
        minecraft.f_91074_.f_36096_ = menu;
        minecraft.m_91152_(factory.m_96214_(menu, inventory, title));
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
