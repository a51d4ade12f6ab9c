/*
 * Draws a full-screen warning when the player is outside a play area, either as a warzone gas tint
 * or as a pulsing red border with a countdown. Other code pushes state through the two setters.
 * Each frame, the overlay lambda recomputes the gas flag from the warzone renderer and eases
 * fadeProgress toward it. The gas case wins: the red border and timer appear only when the warzone
 * is inactive and the out-of-bounds flag is set.
 */
package com.evnotor.client;

import com.evnotor.data.WarzoneConfig;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class ClientOutOfBoundsOverlay {
    private static boolean gasOutside = false;
    private static float fadeProgress = 0.0f;
    private static boolean mpOutside = false;
    private static int mpTicks = 0;

    /**
     * Negative tick counts are clamped to 0, so the timer cannot show a negative value.
     */
    public static void setOutOfBounds(boolean status, int ticks) {
        mpOutside = status;
        mpTicks = Math.max(0, ticks);
    }

    /**
     * While a player exists, the overlay reassigns gasOutside every frame, so a value set here
     * lasts only until the next frame.
     */
    public static void setGasOutside(boolean status) {
        gasOutside = status;
    }

    public static final IGuiOverlay HUD_OUT_OF_BOUNDS = (forgeGui, guiGraphics, partialTick, screenWidth, screenHeight) -> {
        Minecraft mc = Minecraft.m_91087_();
        // With no player, or when this player check holds, the gas flag and fade are reset so the
        // tint starts again from zero.
        if (mc.f_91074_ == null || mc.f_91074_.m_5833_()) {
            gasOutside = false;
            fadeProgress = 0.0f;
            return;
        }
        boolean warzoneActive = WarzoneZoneRenderer.isActive() && !WarzoneClientEvents.isPlayerOnDragon();
        if (warzoneActive) {
            gasOutside = WarzoneZoneRenderer.isOutside(mc.f_91074_.m_20182_());
        } else {
            gasOutside = false;
        }
        // This is an exponential ease: each frame moves 12% of the remaining distance. From 0
        // toward 1 it reads 0.12, then 0.226, then 0.319.
        fadeProgress += ((gasOutside ? 1.0f : 0.0f) - fadeProgress) * 0.12f;
        if (warzoneActive && gasOutside) {
            // An opacity of 50 percent gives maxAlpha 127, and at fadeProgress 0.5 the alpha is
            // 63. Only the RGB bits of the zone color are kept.
            int maxAlpha = (int) (255.0F * WarzoneConfig.getGasOverlayOpacityPercent() / 100.0F);
            int alpha = Math.min(255, Math.max(0, (int) (fadeProgress * maxAlpha)));
            guiGraphics.m_280509_(0, 0, screenWidth, screenHeight, (alpha << 24) | (WarzoneConfig.getZoneColor() & 0x00FFFFFF));
        } else if (!warzoneActive && mpOutside) {
            long tick = mc.f_91073_ == null ? 0L : mc.f_91073_.m_46467_();
            // The pulse runs from 0 to 1 with a period of about 19.6 ticks (2π/0.32), driving the
            // border alpha from 110 to 235.
            float pulse = (float) (0.5 + 0.5 * Math.sin((tick + partialTick) * 0.32));
            int blinkAlpha = 110 + (int) (pulse * 125.0F);
            // Urgency rises as ticks run out. At 100 or more ticks screenAlpha is 48, at 50 ticks
            // it is 96, and at 0 ticks it is 145.
            float urgency = 1.0F - Math.min(1.0F, mpTicks / 100.0F);
            int screenAlpha = Math.min(145, 48 + (int) (urgency * 97.0F));
            guiGraphics.m_280509_(0, 0, screenWidth, screenHeight, (screenAlpha << 24) | 0x9A1018);
            int stripWidth = Math.max(8, screenWidth / 70);
            guiGraphics.m_280509_(0, 0, stripWidth, screenHeight, (blinkAlpha << 24) | 0xE51C2A);
            guiGraphics.m_280509_(screenWidth - stripWidth, 0, screenWidth, screenHeight, (blinkAlpha << 24) | 0xE51C2A);
            guiGraphics.m_280509_(0, 0, screenWidth, stripWidth, (blinkAlpha << 24) | 0xE51C2A);
            guiGraphics.m_280509_(0, screenHeight - stripWidth, screenWidth, screenHeight, (blinkAlpha << 24) | 0xE51C2A);
            // Each tick counts as 50 ms, and the second field shows hundredths rather than
            // minutes: 37 ticks is 1850 ms, shown as 01:85.
            int remainingMillis = Math.max(0, mpTicks * 50);
            int seconds = remainingMillis / 1000;
            int hundredths = (remainingMillis % 1000) / 10;
            String timer = String.format(Locale.US, "%02d:%02d", seconds, hundredths);
            guiGraphics.m_280168_().m_85836_();
            // Coordinates are divided by the scale so the text stays centered at the middle of the
            // screen after scaling.
            guiGraphics.m_280168_().m_85841_(1.45F, 1.45F, 1.0F);
            guiGraphics.m_280653_(mc.f_91062_, Component.m_237115_("codmodes.out_of_bounds.return"),
                    (int) (screenWidth / 2 / 1.45F), (int) (screenHeight / 2 / 1.45F - 18.0F), 0xFFFF5555);
            guiGraphics.m_280168_().m_85849_();
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_85841_(1.75F, 1.75F, 1.0F);
            guiGraphics.m_280653_(mc.f_91062_, Component.m_237113_(timer),
                    (int) (screenWidth / 2 / 1.75F), (int) (screenHeight / 2 / 1.75F + 8.0F), 0xFFFF5555);
            guiGraphics.m_280168_().m_85849_();
        }
    };
}
