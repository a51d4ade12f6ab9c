/*
 * Lets the user edit four match values (border seconds, match seconds, win points, kill points)
 * and sends them to the server in one packet. Callers go through open, which stores the starting
 * values in static fields and then shows a new screen. The init step copies those values into text
 * boxes. Save parses all four boxes, sends the packet and returns to the parent screen if one was
 * given, otherwise closes; cancel only does the return.
 */
package com.evnotor.client;

import com.evnotor.network.PacketHandler;
import com.evnotor.network.SaveMatchConfigPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MatchConfigScreen extends Screen {
    /**
     * These are static so the values given to open are still there when the new instance's init
     * runs; each open overwrites them.
     */
    private static int pendingBorder;
    private static int pendingMatch;
    private static int pendingWin;
    private static int pendingKill;

    private EditBox border;
    private EditBox match;
    private EditBox win;
    private EditBox kill;
    private final Screen parentScreen;

    /**
     * The constructor is private, so open always writes the pending values before an instance
     * exists.
     */
    private MatchConfigScreen(Screen parentScreen) {
        super(Component.m_237115_("screen.codmodes.config_title"));
        this.parentScreen = parentScreen;
    }

    /**
     * With no parent, saving or cancelling closes the screen instead of going back to one.
     */
    public static void open(int borderSeconds, int matchSeconds, int winPoints, int killPoints) {
        open(borderSeconds, matchSeconds, winPoints, killPoints, null);
    }

    public static void open(int borderSeconds, int matchSeconds, int winPoints, int killPoints, Screen parentScreen) {
        pendingBorder = borderSeconds;
        pendingMatch = matchSeconds;
        pendingWin = winPoints;
        pendingKill = killPoints;
        Minecraft.m_91087_().m_91152_(new MatchConfigScreen(parentScreen));
    }

    @Override
    protected void m_7856_() {
        // The top offset of 175 is half of the 350-pixel panel drawn in render, so fields line up
        // with the panel's top edge.
        int left = this.f_96543_ / 2 - 160;
        int top = this.f_96544_ / 2 - 175;

        border = field(left + 20, top + 72, 300);
        match = field(left + 20, top + 142, 300);
        win = field(left + 20, top + 212, 145);
        kill = field(left + 175, top + 212, 145);
        // Each init call rebuilds the boxes and refills them from the pending values, so text
        // typed before a re-init is replaced.
        border.m_94144_(Integer.toString(pendingBorder));
        match.m_94144_(Integer.toString(pendingMatch));
        win.m_94144_(Integer.toString(pendingWin));
        kill.m_94144_(Integer.toString(pendingKill));

        m_142416_(border);
        m_142416_(match);
        m_142416_(win);
        m_142416_(kill);
        // Save and cancel share the row below the win and kill boxes, using the same two columns.
        m_142416_(new AnimatedMenuButton(left + 20, top + 258, 145, 28,
                Component.m_237115_("screen.codmodes.save"), this::save));
        m_142416_(new AnimatedMenuButton(left + 175, top + 258, 145, 28,
                Component.m_237115_("screen.codmodes.cancel"), this::returnToParent));
    }

    private void returnToParent() {
        // Falls back to m_7379_ when either the client reference or the parent is missing.
        if (f_96541_ != null && parentScreen != null) {
            f_96541_.m_91152_(parentScreen);
        } else {
            m_7379_();
        }
    }

    private EditBox field(int x, int y, int width) {
        // Every box is 22 pixels high and starts with an empty message.
        EditBox box = new EditBox(f_96547_, x, y, width, 22, Component.m_237119_());
        box.m_94202_(0xFFFFFFFF);
        return box;
    }

    /**
     * All four boxes must parse as ints. One bad value, such as "", "12a" or a number past the int
     * range, throws before the packet is built. Nothing is then sent, and the screen stays open
     * with the user's text.
     */
    private void save() {
        try {
            int borderValue = Integer.parseInt(border.m_94155_());
            int matchValue = Integer.parseInt(match.m_94155_());
            int winValue = Integer.parseInt(win.m_94155_());
            int killValue = Integer.parseInt(kill.m_94155_());
            PacketHandler.CHANNEL.sendToServer(
                    new SaveMatchConfigPacket(borderValue, matchValue, winValue, killValue));
            returnToParent();
        } catch (NumberFormatException ignored) {
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // First an opaque full-screen fill, then a 360x350 frame with a darker panel inset by 10
        // pixels; on a 480-wide screen the frame runs from x 60 to 420.
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xFF070A10);
        int panelWidth = 360;
        int panelHeight = 350;
        int left = f_96543_ / 2 - panelWidth / 2;
        int top = f_96544_ / 2 - panelHeight / 2;
        g.m_280509_(left, top, left + panelWidth, top + panelHeight, 0xFF35536D);
        g.m_280509_(left + 10, top + 10, left + panelWidth - 10, top + panelHeight - 10, 0xFF0D1824);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, top + 22, 0xFFFFD45A);
        g.m_280653_(f_96547_, Component.m_237115_("screen.codmodes.config_help"),
                f_96543_ / 2, top + 40, 0xFFAAAAAA);
        g.m_280430_(f_96547_, Component.m_237115_("screen.codmodes.config_border"),
                left + 20, top + 58, 0xFFFF8B8B);
        g.m_280430_(f_96547_, Component.m_237115_("screen.codmodes.config_match"),
                left + 20, top + 128, 0xFFFFD45A);
        g.m_280430_(f_96547_, Component.m_237115_("screen.codmodes.config_win"),
                left + 20, top + 198, 0xFF8BFFB0);
        g.m_280430_(f_96547_, Component.m_237115_("screen.codmodes.config_kill"),
                left + 175, top + 198, 0xFF65B7FF);
        // Called last so the boxes and buttons are drawn over the panel and labels.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

}
