package com.evnotor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

/**
 * Flat menu button in the mod's panel colours. Hovering lifts it by two pixels and grows a gold
 * underline; a click runs onPress.
 */
public class AnimatedMenuButton extends AbstractWidget {
    private static final int CARD = 0xFF0D1824;
    private static final int HOVER = 0xFF152536;
    private static final int GOLD = 0xFFFFD45A;

    private final Runnable onPress;
    /**
     * 0 at rest, 1 fully hovered; each frame moves it a quarter of the way toward the target.
     */
    private float hoverProgress;

    public AnimatedMenuButton(int x, int y, int width, int height, Component message, Runnable onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        onPress.run();
    }

    /**
     * The vanilla click plays only while the vanilla menu sounds are on.
     */
    @Override
    public void m_7435_(SoundManager manager) {
        if (MenuSoundSettings.vanillaMenuSounds) {
            super.m_7435_(manager);
        }
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        hoverProgress += ((m_198029_() ? 1.0F : 0.0F) - hoverProgress) * 0.25F;
        int x = m_252754_();
        int y = m_252907_() - Math.round(hoverProgress * 2.0F);
        graphics.m_280509_(x, y, x + m_5711_(), y + m_93694_(), hoverProgress > 0.5F ? HOVER : CARD);
        graphics.m_280509_(x, y + m_93694_() - 2, x + Math.round(m_5711_() * hoverProgress), y + m_93694_(), GOLD);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), x + m_5711_() / 2, y + (m_93694_() - 8) / 2,
                f_93623_ ? (hoverProgress > 0.5F ? GOLD : 0xFFFFFFFF) : 0xFF777777);
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
    }
}
