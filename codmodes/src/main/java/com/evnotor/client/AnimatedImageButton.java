package com.evnotor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Image tile: the texture fills its box and grows by up to six pixels while hovered. An active
 * tile plays its hover sound on entering and its click sound before onPress while the mod menu
 * sounds are on; a null sound plays nothing. An inactive tile ignores clicks and is drawn dimmed.
 */
public class AnimatedImageButton extends AbstractWidget {
    private final ResourceLocation texture;
    private final Runnable onPress;
    private final SoundEvent hoverSound;
    private final SoundEvent clickSound;
    private float hoverProgress;
    private boolean wasHovered;

    public AnimatedImageButton(int x, int y, int width, int height, ResourceLocation texture, boolean active,
            Runnable onPress, SoundEvent hoverSound, SoundEvent clickSound) {
        super(x, y, width, height, Component.m_237119_());
        this.texture = texture;
        this.onPress = onPress;
        this.hoverSound = hoverSound;
        this.clickSound = clickSound;
        this.f_93623_ = active;
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        playSound(clickSound);
        onPress.run();
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        boolean hovered = f_93623_ && f_93622_;
        if (hovered && !wasHovered) {
            playSound(hoverSound);
        }
        wasHovered = hovered;
        hoverProgress += ((hovered ? 1.0F : 0.0F) - hoverProgress) * 0.25F;
        int grow = Math.round(hoverProgress * 6.0F);
        if (!f_93623_) {
            graphics.m_280246_(0.4F, 0.4F, 0.4F, 1.0F);
        }
        graphics.m_280411_(texture, m_252754_() - grow, m_252907_() - grow, m_5711_() + grow * 2, m_93694_() + grow * 2,
                0.0F, 0.0F, m_5711_(), m_93694_(), m_5711_(), m_93694_());
        graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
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

    private static void playSound(SoundEvent sound) {
        if (sound != null && MenuSoundSettings.modSounds) {
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(sound, 1.0F));
        }
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
    }
}
