package com.evnotor.client;

import com.evnotor.network.OpenLoadoutContainerRequestPacket;
import com.evnotor.network.PacketHandler;
import com.evnotor.network.SelectLoadoutPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Class picker with four buttons, or a single warzone button. In selection mode a click picks the
 * class on the server; otherwise it opens that class's loadout for editing.
 */
public class LoadoutScreen extends Screen {
    private static final int PANEL = 0xFF35536D, INNER = 0xFF0D1824, CARD = 0xFF152536, GOLD = 0xFFFFD45A;
    private final boolean selectionMode;
    private final Screen parentScreen;
    private final boolean warzoneMode;
    public LoadoutScreen() { this(false,null,false); }
    public LoadoutScreen(boolean selectionMode) { this(selectionMode,null,false); }
    public LoadoutScreen(boolean selectionMode, Screen parentScreen) { this(selectionMode, parentScreen, false); }
    public LoadoutScreen(boolean selectionMode, Screen parentScreen, boolean warzoneMode) {
        super(Component.m_237115_(selectionMode ? "screen.codmodes.loadout_select" : "screen.codmodes.loadout"));
        this.selectionMode = selectionMode; this.parentScreen = parentScreen; this.warzoneMode=warzoneMode;
    }

    @Override
    protected void m_7856_() {
        // Init runs again on every resize, so the old buttons are cleared before new ones are
        // added.
        m_169413_();
        int w = Math.min(620, f_96543_ - 40), h = Math.min(300, f_96544_ - 40);
        int x = (f_96543_ - w) / 2, y = (f_96544_ - h) / 2;
        // Four cards share the panel with five equal gaps. At w = 620: inner = min(135, 139) = 135
        // and gap = (620 - 540) / 5 = 16.
        int inner = Math.min(135, (w - 64) / 4);
        int gap = (w - inner * 4) / 5;
        String[] labels = warzoneMode ? new String[]{"warzone"} : new String[]{"assault", "rusher", "gunner", "sniper"};
        for (int i = 0; i < labels.length; i++) {
            int classIndex = i;
            // Warzone has one class, so its button is centered at a fixed width of 170.
            int bx = warzoneMode ? f_96543_ / 2 - 85 : x + gap + i * (inner + gap);
            int bw = warzoneMode ? 170 : inner;
            m_142416_(new AnimatedMenuButton(bx, y + 105, bw, 48, Component.m_237115_("loadout.codmodes." + labels[i]),
                    () -> {
                if (selectionMode) {
                    PacketHandler.CHANNEL.sendToServer(new SelectLoadoutPacket(classIndex, warzoneMode)); m_7379_();
                } else {
                    // Both statics are set before the request is sent, so they already hold these
                    // values when the container screen opens.
                    LoadoutContainerScreen.setReturnScreen(this); LoadoutContainerScreen.setWarzoneMode(warzoneMode);
                    PacketHandler.CHANNEL.sendToServer(new OpenLoadoutContainerRequestPacket(classIndex, warzoneMode));
                }
            }));
        }
        // There is no back button in selection mode, matching the swallowed Escape key.
        if (!selectionMode) m_142416_(new AnimatedMenuButton(f_96543_ / 2 - 85, y + h - 52, 170, 28, Component.m_237115_("gui.back"),
                () -> {
            // Without a parent screen, the screen just closes.
            if (f_96541_ != null && parentScreen != null) f_96541_.m_91152_(parentScreen); else m_7379_();
        }));
    }

    // Escape (256) is swallowed while a class has to be picked.
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (selectionMode && keyCode == 256) return true;
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xFF070A10);
        // Must use the same sizes as init so the panel lines up with the buttons.
        int w = Math.min(620, f_96543_ - 40), h = Math.min(300, f_96544_ - 40);
        int x = (f_96543_ - w) / 2, y = (f_96544_ - h) / 2;
        g.m_280509_(x, y, x + w, y + h, PANEL);
        g.m_280509_(x + 8, y + 8, x + w - 8, y + h - 8, INNER);
        drawScaledCentered(g, f_96539_.getString(), f_96543_ / 2, y + 25, 1.65F, GOLD);
        Component sub = Component.m_237115_(selectionMode ? "loadout.codmodes.select_hint" : "loadout.codmodes.configure_hint");
        drawScaledCentered(g, sub.getString(), f_96543_ / 2, y + 62, 0.90F, 0xFF9EEBFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    private void drawScaledCentered(GuiGraphics g, String text, int centerX, int y, float scale, int color) {
        g.m_280168_().m_85836_(); g.m_280168_().m_85841_(scale, scale, 1.0F);
        // Coordinates are divided by the scale because the pose is scaled. For example, 320 at
        // 1.65 becomes 193, which is drawn back at about 318.
        g.m_280653_(f_96547_, Component.m_237113_(text).m_130940_(ChatFormatting.BOLD), (int) (centerX / scale), (int) (y / scale), color);
        g.m_280168_().m_85849_();
    }

    /**
     * The game keeps running behind this screen.
     */
    @Override public boolean m_7043_() { return false; }
}
