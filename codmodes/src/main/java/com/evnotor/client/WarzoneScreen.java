/*
 * Draws the warzone mode picker by hand: a panel sized to the screen, three mode cards with only
 * the first enabled, and an exit area below the panel. Init adds just the loadout and config
 * buttons. m_6375_ rebuilds the same geometry to hit-test clicks: the exit area opens MainScreen
 * and the first card sends RequestMapsPacket(false, false, true). The panel, card and exit sizes
 * are computed separately in init, render and the click handler, so all three must change
 * together.
 */
package com.evnotor.client;

import com.evnotor.network.PacketHandler;
import com.evnotor.network.RequestMapsPacket;
import com.evnotor.registry.ModRegistry;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;

/** Selector visual de modos Warzone. */
public class WarzoneScreen extends Screen {
    /**
     * Opaque ARGB colors for the background, panel, cards and the strip at the bottom of each
     * card.
     */
    private static final int SKY = 0xFF070A10;
    private static final int PANEL = 0xFF35536D;
    private static final int CARD = 0xFF0D1824;
    private static final int STRIP = 0xFF02060A;
    /**
     * Hover state from the last frame. It is compared with the new state so the hover sound plays
     * only on entering the first card.
     */
    private boolean battleHovered;
    private boolean resurgenceHovered;
    private boolean plunderHovered;

    public WarzoneScreen() { super(Component.m_237115_("screen.codmodes.mode_select")); }

    @Override
    protected void m_7856_() {
        // The panel is capped at 620x430 and keeps at least 20 pixels of margin at the sides. Below
        // it stay 52 pixels for the exit area, with at least 10 above and below both. On an 854x480
        // screen it is 620x408, with its left edge at 117 and its top at 10.
        int panelWidth = Math.min(620, this.f_96543_ - 40);
        int panelHeight = Math.min(430, this.f_96544_ - 72);
        int panelLeft = (this.f_96543_ - panelWidth) / 2;
        int panelTop = (this.f_96544_ - panelHeight - 52) / 2;

        int smallWidth = 112;
        // Loadout sits 6 pixels left of the panel's center and config 6 pixels right, both 36
        // above the panel's bottom. On the 620x408 panel they start at x 309 and 433, at y 382.
        m_142416_(new AnimatedMenuButton(panelLeft + panelWidth / 2 - smallWidth - 6, panelTop + panelHeight - 36,
                smallWidth, 22, Component.m_237115_("screen.codmodes.loadout"), () -> { playClickSound(); f_96541_.m_91152_(new LoadoutScreen(false, this, true)); }));
        m_142416_(new AnimatedMenuButton(panelLeft + panelWidth / 2 + 6, panelTop + panelHeight - 36, smallWidth, 22,
                Component.m_237115_("screen.codmodes.config"), () -> { playClickSound(); f_96541_.m_91152_(new WarzoneConfigModeSelectScreen()); }));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The whole screen is filled first so nothing from before shows through around the panel.
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, SKY);
        int panelWidth = Math.min(620, this.f_96543_ - 40);
        int panelHeight = Math.min(430, this.f_96544_ - 72);
        int panelLeft = (this.f_96543_ - panelWidth) / 2;
        int panelTop = (this.f_96544_ - panelHeight - 52) / 2;
        g.m_280509_(panelLeft, panelTop, panelLeft + panelWidth, panelTop + panelHeight, PANEL);
        drawScaledCentered(g, this.f_96539_.getString(), this.f_96543_ / 2, panelTop + 48, 2.35F, 0xFFFFD45A);
        // Three cards share the panel width, and the leftover space is split into four equal gaps.
        // With a 620x430 panel, cards are 150 wide, the gaps are (620 - 450) / 4 = 42, and the
        // height is min(270, 305) = 270.
        int cardWidth = Math.min(150, (panelWidth - 64) / 3);
        int cardHeight = Math.min(270, panelHeight - 125);
        int gap = (panelWidth - cardWidth * 3) / 4;
        int cardTop = panelTop + 98;
        // Card left edges are gap, 2 * gap + width and 3 * gap + 2 * width from the panel's left.
        // With the panel at 117 that is 159, 351 and 543.
        boolean nextBattleHovered = isOver(mouseX, mouseY, panelLeft + gap, cardTop, cardWidth, cardHeight);
        boolean nextResurgenceHovered = isOver(mouseX, mouseY, panelLeft + gap * 2 + cardWidth, cardTop, cardWidth, cardHeight);
        boolean nextPlunderHovered = isOver(mouseX, mouseY, panelLeft + gap * 3 + cardWidth * 2, cardTop, cardWidth, cardHeight);
        // Only the first card plays a hover sound, and only on the frame the pointer enters it.
        if (nextBattleHovered && !battleHovered) playHoverSound();
        battleHovered = nextBattleHovered;
        resurgenceHovered = nextResurgenceHovered;
        plunderHovered = nextPlunderHovered;
        // Only the battle royale card is enabled. The other two always get false for hovered and
        // enabled, so they never highlight.
        drawWarzoneCard(g, panelLeft + gap, cardTop, cardWidth, cardHeight, "screen.codmodes.warzone.battle_royale_short", "screen.codmodes.warzone.battle_royale", battleHovered, true);
        drawWarzoneCard(g, panelLeft + gap * 2 + cardWidth, cardTop, cardWidth, cardHeight, "screen.codmodes.warzone.resurgence_short", "screen.codmodes.soon", false, false);
        drawWarzoneCard(g, panelLeft + gap * 3 + cardWidth * 2, cardTop, cardWidth, cardHeight, "screen.codmodes.warzone.plunder_short", "screen.codmodes.soon", false, false);
        int exitWidth = 220;
        int exitLeft = (this.f_96543_ - exitWidth) / 2;
        // The exit area is 44 tall and starts 8 below the panel, so it fits in the 52 pixels kept
        // free under the panel.
        int exitTop = panelTop + panelHeight + 8;
        boolean exitHovered = isOver(mouseX, mouseY, exitLeft, exitTop, exitWidth, 44);
        // The exit area is not a widget. Its click is handled in m_6375_.
        g.m_280509_(exitLeft, exitTop, exitLeft + exitWidth, exitTop + 44, exitHovered ? 0xFF182A3D : CARD);
        drawScaledCentered(g, Component.m_237115_("screen.codmodes.exit").getString(), this.f_96543_ / 2, exitTop + 13, 1.45F, 0xFFFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    private void drawWarzoneCard(GuiGraphics g, int x, int y, int cardWidth, int cardHeight, String titleKey, String subtitleKey, boolean hovered, boolean enabled) {
        // The card is filled first, then a dark strip over its bottom 46 pixels, then a 0x22-alpha
        // white overlay when it is hovered and enabled.
        g.m_280509_(x, y, x + cardWidth, y + cardHeight, hovered && enabled ? 0xFF152536 : CARD);
        g.m_280509_(x, y + cardHeight - 46, x + cardWidth, y + cardHeight, STRIP);
        if (hovered && enabled) g.m_280509_(x, y, x + cardWidth, y + cardHeight, 0x22FFFFFF);
        drawScaledCentered(g, Component.m_237115_(titleKey).getString(), x + cardWidth / 2, y + cardHeight / 2 - 34, 2.35F, enabled ? (hovered ? 0xFFFFC766 : 0xFFFF9F2D) : 0xFFFF4D5A);
        drawScaledCentered(g, Component.m_237115_(subtitleKey).getString(), x + cardWidth / 2, y + cardHeight - 33, 1.05F, enabled ? (hovered ? 0xFFFFD98F : 0xFFFFB84D) : 0xFFFF737B);
    }

    private boolean isOver(double mouseX, double mouseY, int x, int y, int w, int h) {
        // Left and top edges count as inside, right and bottom edges do not. A card at 159 with
        // width 150 covers x from 159 to 308.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    /**
     * Positions are divided by the scale because the pose is scaled before drawing. A center of
     * 427 at 2.35 becomes 181, which maps back to about 425, so truncation can move the text a
     * pixel or two.
     */
    private void drawScaledCentered(GuiGraphics g, String text, int centerX, int y, float scale, int color) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_85841_(scale, scale, 1.0F);
        g.m_280653_(this.f_96547_, Component.m_237113_(text).m_130940_(ChatFormatting.BOLD), (int)(centerX / scale), (int)(y / scale), color);
        g.m_280168_().m_85849_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left button is handled here. The exit area is checked before the card, and
        // every other click goes to super so the two buttons still work.
        if (button == 0) {
            int panelHeight = Math.min(430, this.f_96544_ - 72);
            int panelTop = (this.f_96544_ - panelHeight - 52) / 2;
            int exitWidth = 220;
            int exitLeft = (this.f_96543_ - exitWidth) / 2;
            int exitTop = panelTop + panelHeight + 8;
            if (isOver(mouseX, mouseY, exitLeft, exitTop, exitWidth, 44)) {
                playClickSound();
                f_96541_.m_91152_(new MainScreen());
                return true;
            }
            int panelWidth = Math.min(620, this.f_96543_ - 40);
            int cardWidth = Math.min(150, (panelWidth - 64) / 3);
            int gap = (panelWidth - cardWidth * 3) / 4;
            int cardTop = panelTop + 98;
            int cardHeight = Math.min(270, panelHeight - 125);
            // Equals panelLeft + gap from render, rebuilt from the screen width.
            int firstCardLeft = (this.f_96543_ - panelWidth) / 2 + gap;
            if (isOver(mouseX, mouseY, firstCardLeft, cardTop, cardWidth, cardHeight)) {
                playClickSound();
                // Battle Royale: pide al servidor los mapas configurados.
                PacketHandler.CHANNEL.sendToServer(new RequestMapsPacket(false, false, true));
                return true;
            }
        }
        // Clicks outside both areas, and every other mouse button, reach the widgets through
        // super.
        return super.m_6375_(mouseX, mouseY, button);
    }

    private void playClickSound() {
        Minecraft mc = Minecraft.m_91087_();
        // No sound is played when there is no local player.
        if (mc.f_91074_ != null) mc.f_91074_.m_6330_(ModRegistry.SOUND_MENU_SELECT.get(), SoundSource.MASTER, 1.0F, 1.0F);
    }

    private void playHoverSound() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) mc.f_91074_.m_6330_(ModRegistry.SOUND_MENU_DIRECT.get(), SoundSource.MASTER, 1.0F, 1.0F);
    }

    @Override
    public boolean m_7043_() { return false; }
}
