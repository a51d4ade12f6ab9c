/*
 * Draws the container view for one loadout. It uses a fixed 240 by 246 panel with coloured frames
 * for the random, required and persistent slot groups, an armor column and the player's inventory.
 * The constructor receives only the menu, inventory and title. LoadoutScreen therefore hands over
 * its extra state through two static setters before it asks the server to open the menu. The back
 * button consumes the stored return screen. The warzone flag is never reset here, so it keeps its
 * last value until it is set again.
 */
package com.evnotor.client;

import com.evnotor.data.LoadoutStorage;
import com.evnotor.menu.LoadoutMenu;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class LoadoutContainerScreen extends AbstractContainerScreen<LoadoutMenu> {
    private static final ResourceLocation PANEL_TEXTURE = new ResourceLocation("codmodes", "textures/gui/loadout_panel.png");
    private static final ResourceLocation RANDOM_ICON = new ResourceLocation("codmodes", "textures/gui/loadout_random.png");
    private static final ResourceLocation REQUIRED_ICON = new ResourceLocation("codmodes", "textures/gui/loadout_required.png");
    private static final ResourceLocation PERSISTENT_ICON = new ResourceLocation("codmodes", "textures/gui/loadout_persistent.png");
    /**
     * Fully opaque ARGB colours, one per group. Each colour is reused for that group's header
     * text, divider line, strip border and slot frames.
     */
    private static final int RANDOM = 0xFFB56CFF;
    private static final int REQUIRED = 0xFFFFD45A;
    private static final int PERSISTENT = 0xFF63E6A8;
    private static final int INVENTORY = 0xFF9EEBFF;
    /**
     * These are static, so one value is shared by every instance. It outlives a single opening of
     * the screen.
     */
    private static Screen returnScreen;
    private static boolean warzoneMode;

    public static void setReturnScreen(Screen screen) {
        returnScreen = screen;
    }

    public static void setWarzoneMode(boolean warzone) {
        warzoneMode = warzone;
    }

    public LoadoutContainerScreen(LoadoutMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // These two values are read back in the background drawing as the panel width and height,
        // for example by the texture blit and the inner fill.
        this.f_97726_ = 240;
        this.f_97727_ = 246;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // If f_96541_ is null, the click does nothing and returnScreen stays set for a later
        // press.
        m_142416_(new AnimatedMenuButton(f_97735_ + 6, f_97736_ + 7, 48, 18, Component.m_237115_("gui.back"), () -> {
            // returnScreen is cleared before switching, so it is used once. A later open without a
            // new set falls back to a fresh LoadoutScreen(false). The menu is closed first, which
            // stores the loadout on the server.
            if (f_96541_ != null) { Screen target = returnScreen; returnScreen = null; f_96541_.f_91074_.m_6915_(); f_96541_.m_91152_(target == null ? new LoadoutScreen(false) : target); }
        }));
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int left = f_97735_;
        int top = f_97736_;
        // Draw order: an opaque full-screen fill, then the panel texture, then a nearly opaque
        // fill inset 6 px. Only a 6 px rim of the texture stays visible around it.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xFF070A10);
        graphics.m_280163_(PANEL_TEXTURE, left, top, 0, 0, f_97726_, f_97727_, 256, 256);
        graphics.m_280509_(left + 6, top + 6, left + f_97726_ - 6, top + f_97727_ - 6, 0xF20D1824);
        // In warzone mode the heading and the "selected" line both show the warzone key. The
        // menu's class index is then ignored for the label.
        graphics.m_280653_(f_96547_, (warzoneMode ? Component.m_237115_("loadout.codmodes.warzone") : f_96539_).m_6881_().m_130940_(ChatFormatting.BOLD), left + f_97726_ / 2, top + 8, REQUIRED);
        Component className = Component.m_237115_("loadout.codmodes." + LoadoutStorage.classKey(f_97732_.getClassIndex()));
        if (warzoneMode) className = Component.m_237115_("loadout.codmodes.warzone");
        graphics.m_280653_(f_96547_, Component.m_237110_("loadout.codmodes.selected", className).m_130940_(ChatFormatting.BOLD), left + f_97726_ / 2, top + 22, INVENTORY);
        drawGroupTitle(graphics, RANDOM_ICON, Component.m_237115_("loadout.codmodes.random"), left, top + 36, RANDOM);
        drawGroupTitle(graphics, REQUIRED_ICON, Component.m_237115_("loadout.codmodes.required"), left, top + 84, REQUIRED);
        drawGroupTitle(graphics, PERSISTENT_ICON, Component.m_237115_("loadout.codmodes.persistent"), left, top + 120, PERSISTENT);
        // Each group strip is 184 px wide, starting at x 12. Slots start at x 15 with an 18 px
        // pitch. A group of 10 slots would end its last frame at x 195, just inside the strip's
        // edge at 196.
        drawSlotArea(graphics, left + 12, top + 53, 184, 20, 0x552D1949, RANDOM);
        drawSlotArea(graphics, left + 12, top + 101, 184, 20, 0x554E4119, REQUIRED);
        graphics.m_280509_(left + 108, top + 108, left + f_97726_ - 8, top + 110, REQUIRED);
        drawSlotArea(graphics, left + 12, top + 137, 184, 20, 0x5520523D, PERSISTENT);
        drawSlotArea(graphics, left + 6, top + 164, 228, 78, 0x4420394A, 0xFF3D7D98);
        // The three groups pass their slot count as columns in a single row. The armor call swaps
        // this, giving one column of ARMOR_SLOTS rows at x 205.
        drawSlots(graphics, left, top, 15, 56, LoadoutStorage.RANDOM_SLOTS, 1, RANDOM);
        drawSlots(graphics, left, top, 15, 104, LoadoutStorage.REQUIRED_SLOTS, 1, REQUIRED);
        drawSlots(graphics, left, top, 15, 140, LoadoutStorage.PERSISTENT_SLOTS, 1, PERSISTENT);
        graphics.m_280614_(f_96547_, Component.m_237115_("loadout.codmodes.armor").m_130940_(ChatFormatting.BOLD), left + 191, top + 37, 0xFFFF9EEB, false);
        drawSlots(graphics, left, top, 205, 56, 1, LoadoutStorage.ARMOR_SLOTS, 0xFFFF9EEB);
        graphics.m_280653_(f_96547_, Component.m_237115_("container.inventory").m_130940_(ChatFormatting.BOLD), left + f_97726_ / 2, top + 166, INVENTORY);
    }

    private void drawGroupTitle(GuiGraphics graphics, ResourceLocation icon, Component label, int left, int y, int color) {
        graphics.m_280163_(icon, left + 10, y, 0, 0, 18, 18, 32, 32);
        graphics.m_280614_(f_96547_, label.m_6881_().m_130940_(ChatFormatting.BOLD), left + 34, y + 5, color, false);
        graphics.m_280509_(left + 8, y + 21, left + f_97726_ - 8, y + 23, color);
    }

    private void drawSlotArea(GuiGraphics graphics, int x, int y, int width, int height, int fill, int border) {
        graphics.m_280509_(x - 2, y - 2, x + width + 2, y + height + 2, border);
        graphics.m_280509_(x, y, x + width, y + height, fill);
    }

    /**
     * Each slot is a 20 by 20 frame in the group colour around an 18 by 18 dark square. At an 18
     * px pitch, neighbouring frames overlap by 2 px and the inner squares touch. This leaves a
     * single 1 px coloured line between slots.
     */
    private void drawSlots(GuiGraphics graphics, int left, int top, int startX, int startY, int columns, int rows, int border) {
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                int x = left + startX + column * 18;
                int y = top + startY + row * 18;
                graphics.m_280509_(x - 2, y - 2, x + 18, y + 18, border);
                graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF101923);
            }
        }
    }

    /**
     * The empty body replaces the superclass version of this method. All text on this screen is
     * drawn in the background method above.
     */
    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
    }
}
