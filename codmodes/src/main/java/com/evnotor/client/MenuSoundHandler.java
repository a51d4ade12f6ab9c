/*
 * Plays mod menu sounds on client screens while MenuSoundSettings.modSounds is on: a hover sound
 * when the pointer moves onto a new active, visible widget, and a select sound when mouse button 0
 * is pressed over one. The render handler tracks the hovered widget in shared static state and
 * allows at most one hover sound per 80 ms. Both handlers go through play, which needs the client
 * player.
 */
package com.evnotor.client;

import com.evnotor.registry.ModRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "codmodes", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MenuSoundHandler {
    /**
     * Widget under the pointer on the last render pass, or null over empty space; compared by
     * identity.
     */
    private static GuiEventListener lastHovered;
    /**
     * Wall-clock time of the last hover sound; starting at 0 lets the first hover pass the 80 ms
     * check.
     */
    private static long lastHoverSoundMillis;

    private MenuSoundHandler() {
    }

    @SubscribeEvent
    public static void onRender(ScreenEvent.Render.Pre event) {
        if (!MenuSoundSettings.modSounds) {
            return;
        }
        GuiEventListener hovered = null;
        for (GuiEventListener child : event.getScreen().m_6702_()) {
            // Takes the first matching child, so overlapping widgets count as one.
            if (child instanceof AbstractWidget widget && widget.m_5953_(event.getMouseX(), event.getMouseY()) && widget.f_93623_ && widget.f_93624_) {
                hovered = child;
                break;
            }
        }
        if (hovered != lastHovered) {
            // Moving onto empty space clears lastHovered without a sound, so re-entering the same
            // widget plays it again.
            lastHovered = hovered;
            long now = System.currentTimeMillis();
            // E.g. moving from widget A to B 50 ms after A's sound sets lastHovered to B without a
            // sound, so B stays silent until the pointer leaves it and comes back.
            if (hovered != null && now - lastHoverSoundMillis >= 80L) {
                play(ModRegistry.SOUND_MENU_DIRECT.get());
                lastHoverSoundMillis = now;
            }
        }
    }

    @SubscribeEvent
    public static void onMouseButtonPressed(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!MenuSoundSettings.modSounds) {
            return;
        }
        // Only button 0 gives a sound, and only one sound per press, however many widgets match.
        if (event.getButton() == 0) {
            for (GuiEventListener child : event.getScreen().m_6702_()) {
                if (child instanceof AbstractWidget widget && widget.m_5953_(event.getMouseX(), event.getMouseY()) && widget.f_93623_ && widget.f_93624_) {
                    play(ModRegistry.SOUND_MENU_SELECT.get());
                    return;
                }
            }
        }
    }

    /**
     * Plays at volume 1 and pitch 1 in the MASTER category, through the client player.
     */
    private static void play(SoundEvent sound) {
        Minecraft mc = Minecraft.m_91087_();
        // Plays nothing while this field is null.
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_6330_(sound, SoundSource.MASTER, 1.0F, 1.0F);
        }
    }
}
