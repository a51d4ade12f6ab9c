/*
 * Shows four class cards, or in warzone mode a single wide card. A click's effect depends on
 * selectionMode. In selection mode it sends SelectLoadoutPacket and then calls m_7379_. Otherwise
 * it sets LoadoutContainerScreen's static return screen and warzone flag, then asks the server to
 * open that class's container. Selection mode also drops the back button and swallows key 256, so
 * the player cannot leave without choosing. The widget setup and the render method compute the
 * panel from the same formulas.
 */
package com.evnotor.client;

import com.evnotor.network.OpenLoadoutContainerRequestPacket;
import com.evnotor.network.PacketHandler;
import com.evnotor.network.SelectLoadoutPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class LoadoutScreen extends Screen {
    private static final int PANEL = 0xFF35536D;
    private static final int INNER = 0xFF0D1824;
    private static final int CARD = 0xFF152536;
    private static final int GOLD = 0xFFFFD45A;

    /**
     * This one flag chooses the title key, the hint text, what a card click does, whether a back
     * button exists and whether key 256 is blocked.
     */
    private final boolean selectionMode;
    private final Screen parentScreen;
    private final boolean warzoneMode;

    public LoadoutScreen() {
        this(false, null, false);
    }

    public LoadoutScreen(boolean selectionMode) {
        this(selectionMode, null, false);
    }

    public LoadoutScreen(boolean selectionMode, Screen parentScreen) {
        this(selectionMode, parentScreen, false);
    }

    public LoadoutScreen(boolean selectionMode, Screen parentScreen, boolean warzoneMode) {
        super(Component.m_237115_(selectionMode ? "screen.codmodes.loadout_select" : "screen.codmodes.loadout"));
        this.selectionMode = selectionMode;
        this.parentScreen = parentScreen;
        this.warzoneMode = warzoneMode;
    }

    @Override
    protected void m_7856_() {
        m_169413_();
        // The panel is capped at 620 by 300 and keeps a 20 px margin on each side. With a width of
        // 427 the panel is 387 wide at x 20. cardWidth is min(135, 323 / 4) = 80 and cardGap is 67
        // / 5 = 13. The cards land at x 33, 126, 219 and 312, with 2 px lost to integer division.
        int panelWidth = Math.min(620, this.f_96543_ - 40);
        int panelHeight = Math.min(300, this.f_96544_ - 40);
        int panelLeft = (this.f_96543_ - panelWidth) / 2;
        int panelTop = (this.f_96544_ - panelHeight) / 2;

        int cardWidth = Math.min(135, (panelWidth - 64) / 4);
        int cardGap = (panelWidth - cardWidth * 4) / 5;
        // The array index is the class index sent to the server. Warzone mode has one entry, so it
        // always sends index 0.
        String[] names = warzoneMode ? new String[]{"warzone"} : new String[]{"assault", "rusher", "gunner", "sniper"};

        for (int i = 0; i < names.length; i++) {
            final int classIndex = i;
            // The warzone card ignores the computed grid and is a fixed 170 px centred on the
            // screen.
            int x = warzoneMode ? this.f_96543_ / 2 - 85 : panelLeft + cardGap + i * (cardWidth + cardGap);
            int width = warzoneMode ? 170 : cardWidth;
            m_142416_(new AnimatedMenuButton(x, panelTop + 105, width, 48,
                    Component.m_237115_("loadout.codmodes." + names[i]), () -> {
                if (selectionMode) {
                    PacketHandler.CHANNEL.sendToServer(new SelectLoadoutPacket(classIndex, warzoneMode));
                    m_7379_();
                } else {
                    // Both statics are set before the request is sent. They are already in place
                    // when the container screen appears in response.
                    LoadoutContainerScreen.setReturnScreen(this);
                    LoadoutContainerScreen.setWarzoneMode(warzoneMode);
                    PacketHandler.CHANNEL.sendToServer(new OpenLoadoutContainerRequestPacket(classIndex, warzoneMode));
                }
            }));
        }

        if (!selectionMode) {
            m_142416_(new AnimatedMenuButton(this.f_96543_ / 2 - 85, panelTop + panelHeight - 52, 170, 28,
                    Component.m_237115_("gui.back"), () -> {
                // Without a parent screen or f_96541_, the back button falls back to m_7379_
                // instead of switching screens.
                if (this.f_96541_ != null && this.parentScreen != null) {
                    this.f_96541_.m_91152_(this.parentScreen);
                } else {
                    m_7379_();
                }
            }));
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF070A10);
        int panelWidth = Math.min(620, this.f_96543_ - 40);
        int panelHeight = Math.min(300, this.f_96544_ - 40);
        int panelLeft = (this.f_96543_ - panelWidth) / 2;
        int panelTop = (this.f_96544_ - panelHeight) / 2;
        graphics.m_280509_(panelLeft, panelTop, panelLeft + panelWidth, panelTop + panelHeight, PANEL);
        graphics.m_280509_(panelLeft + 8, panelTop + 8, panelLeft + panelWidth - 8, panelTop + panelHeight - 8, INNER);

        drawScaledCentered(graphics, this.f_96539_.getString(), this.f_96543_ / 2, panelTop + 25, 1.65F, GOLD);
        Component hint = Component.m_237115_(selectionMode ? "loadout.codmodes.select_hint" : "loadout.codmodes.configure_hint");
        drawScaledCentered(graphics, hint.getString(), this.f_96543_ / 2, panelTop + 62, 0.9F, 0xFF9EEBFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Scaling also multiplies the coordinates, so centre and y are divided by scale first. For
     * example, y 100 at 1.65 becomes 60 after the int cast, which draws at about 99. The
     * truncation can shift text by a pixel.
     */
    private void drawScaledCentered(GuiGraphics graphics, String text, int centerX, int y, float scale, int color) {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(scale, scale, 1.0F);
        graphics.m_280653_(this.f_96547_, Component.m_237113_(text).m_130940_(ChatFormatting.BOLD),
                (int) (centerX / scale), (int) (y / scale), color);
        graphics.m_280168_().m_85849_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape cannot close the screen while a class must be chosen
        if (selectionMode && keyCode == 256) return true;
        // Other keys, and every key outside selection mode, get the default handling.
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
