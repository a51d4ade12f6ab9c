/*
 * Registers client hooks on the mod event bus. At client setup it binds LoadoutContainerScreen to
 * the loadout menu type. It then adds two overlays above all others and hands key-mapping
 * registration to WarzoneClientEvents.
 */
package com.evnotor.client;

import com.evnotor.registry.ModRegistry;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-only registration on the mod bus: the loadout editor screen, the HUD overlays and the
 * dragon jump keys.
 */
@Mod.EventBusSubscriber(modid = "codmodes", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientModEvents {
    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the MenuScreens binding to the main thread instead of running it
        // inside the setup event.
        event.enqueueWork(() -> MenuScreens.m_96206_(ModRegistry.LOADOUT_MENU.get(), LoadoutContainerScreen::new));
    }

    @SubscribeEvent
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        // The overlays are registered in this order, match HUD first, each under its own id.
        event.registerAboveAll("match_hud", MatchHudOverlay.HUD_MATCH);
        event.registerAboveAll("out_of_bounds", ClientOutOfBoundsOverlay.HUD_OUT_OF_BOUNDS);
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        WarzoneClientEvents.registerKeyMapping(event);
    }
}
