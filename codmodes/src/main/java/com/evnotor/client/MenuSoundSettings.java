/*
 * Shows a settings screen with three stacked buttons. Two flip the static sound flags and relabel
 * themselves with the new on or off state, and the third returns to the screen that opened this
 * one. Because the flags are static, a change outlives the screen.
 */
package com.evnotor.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Screen for the two menu sound toggles. The static flags are shared: MenuSoundHandler reads
 * modSounds, and the animated buttons read both.
 */
public class MenuSoundSettings extends Screen {
    public static boolean modSounds = true;
    public static boolean vanillaMenuSounds = true;

    private final Screen parent;
    private AnimatedMenuButton modButton;
    private AnimatedMenuButton vanillaButton;

    public MenuSoundSettings(Screen parent) {
        super(Component.m_237115_("screen.codmodes.sound_settings"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // This centres a 240-wide column: buttons sit at top, top + 32 and top + 68, and the title
        // is 90 above the centre.
        int left = this.f_96543_ / 2 - 120;
        int top = this.f_96544_ / 2 - 55;
        // The lambda reads modButton, which is assigned by this same statement before any click
        // can run it.
        modButton = new AnimatedMenuButton(left, top, 240, 24, soundLabel("screen.codmodes.mod_sounds", modSounds), () -> {
            modSounds = !modSounds;
            modButton.m_93666_(soundLabel("screen.codmodes.mod_sounds", modSounds));
        });
        m_142416_(modButton);

        vanillaButton = new AnimatedMenuButton(left, top + 32, 240, 24, soundLabel("screen.codmodes.vanilla_sounds", vanillaMenuSounds), () -> {
            vanillaMenuSounds = !vanillaMenuSounds;
            vanillaButton.m_93666_(soundLabel("screen.codmodes.vanilla_sounds", vanillaMenuSounds));
        });
        m_142416_(vanillaButton);

        m_142416_(new AnimatedMenuButton(left, top + 68, 240, 24, Component.m_237115_("screen.codmodes.back"), () -> this.f_96541_.m_91152_(this.parent)));
    }

    /**
     * Builds the label as the translated key, a space, then the on or off text.
     */
    private static Component soundLabel(String key, boolean enabled) {
        return Component.m_237115_(key)
                .m_130946_(" ")
                .m_7220_(Component.m_237115_(enabled ? "options.on" : "options.off"));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 90, 0xFFFFD45A);
        // The background and title are drawn before super renders the buttons, so the buttons
        // appear above them.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
