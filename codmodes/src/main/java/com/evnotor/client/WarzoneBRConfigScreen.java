/*
 * Shows and edits the battle royale warzone settings on the client. Init builds nine text boxes
 * filled from the WarzoneConfig getters, stacked 32 pixels apart from y = 55, and adds save and
 * back buttons under them. Save parses every box and sends one SaveWarzoneConfigPacket to the
 * server. Render draws a label for each row in the same order and recolors the color box from the
 * text currently typed into it.
 */
package com.evnotor.client;

import com.evnotor.data.WarzoneConfig;
import com.evnotor.network.PacketHandler;
import com.evnotor.network.SaveWarzoneConfigPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.PacketDistributor;

public class WarzoneBRConfigScreen extends Screen {
    /**
     * The boxes are created in m_7856_ in the same order as the labels in the render method, and
     * that order sets each box's row.
     */
    private EditBox speed, delay, shrinkTime, shrinkPercent, damage, zoneOpacity, overlayOpacity, zoneColor, initialLoadout;

    public WarzoneBRConfigScreen() { super(Component.m_237115_("screen.codmodes.warzone_br_config")); }

    /**
     * Every box is 170 by 20, gets its starting text, and is registered with m_142416_ so the
     * screen draws it and routes input to it. The box is returned so the caller can keep it in a
     * field and read it when saving.
     */
    private EditBox box(int x, int y, String value) {
        EditBox b = new EditBox(f_96547_, x, y, 170, 20, Component.m_237119_());
        b.m_94144_(value);
        m_142416_(b);
        return b;
    }

    @Override
    protected void m_7856_() {
        // Centers the 170-wide column. On an 854-wide screen x is 342.
        int x = f_96543_ / 2 - 85;
        int y = 55;
        int gap = 32;
        speed = box(x, y, String.valueOf(WarzoneConfig.getDragonSpeed()));
        // Each y += gap moves down before the box is made, so the nine rows sit at 55, 87, and so
        // on up to 311.
        delay = box(x, y += gap, String.valueOf(WarzoneConfig.getFirstZoneDelaySeconds()));
        shrinkTime = box(x, y += gap, String.valueOf(WarzoneConfig.getZoneShrinkSeconds()));
        shrinkPercent = box(x, y += gap, String.valueOf(WarzoneConfig.getZoneShrinkPercent()));
        damage = box(x, y += gap, String.valueOf(WarzoneConfig.getGasDamage()));
        zoneOpacity = box(x, y += gap, String.valueOf(WarzoneConfig.getZoneOpacityPercent()));
        overlayOpacity = box(x, y += gap, String.valueOf(WarzoneConfig.getGasOverlayOpacityPercent()));
        // The color is shown as '#' with six uppercase hex digits, so 0xFF8800 appears as
        // "#FF8800".
        zoneColor = box(x, y += gap, String.format("#%06X", WarzoneConfig.getZoneColor()));
        // The stored loadout class counts from zero but is shown counting from one, and save
        // subtracts the 1 again.
        initialLoadout = box(x, y += gap, String.valueOf(WarzoneConfig.getInitialLoadoutClass() + 1));
        // Placed relative to the last row, so save lands at 343 and back at 373 when the last row
        // is at 311.
        m_142416_(new AnimatedMenuButton(x, y + 32, 170, 20, Component.m_237115_("screen.codmodes.save").m_130940_(ChatFormatting.GREEN), this::save));
        m_142416_(new AnimatedMenuButton(x, y + 62, 170, 20, Component.m_237115_("screen.codmodes.back"), () -> f_96541_.m_91152_(new WarzoneConfigModeSelectScreen())));
    }

    private void save() {
        // If any box fails to parse, NumberFormatException skips the whole send, so the server
        // gets every value or none of them.
        try {
            PacketHandler.CHANNEL.send(PacketDistributor.SERVER.noArg(), new SaveWarzoneConfigPacket(
                Double.parseDouble(speed.m_94155_()),
                Integer.parseInt(delay.m_94155_()),
                Integer.parseInt(shrinkTime.m_94155_()),
                Integer.parseInt(shrinkPercent.m_94155_()),
                Float.parseFloat(damage.m_94155_()),
                Integer.parseInt(zoneOpacity.m_94155_()),
                Integer.parseInt(overlayOpacity.m_94155_()),
                Integer.decode(zoneColor.m_94155_().startsWith("#") ? "0x" + zoneColor.m_94155_().substring(1) : zoneColor.m_94155_()),
                Integer.parseInt(initialLoadout.m_94155_()) - 1));
        } catch (NumberFormatException ignored) { }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        try {
            // As in save, a leading '#' becomes "0x" so Integer.decode reads hex; "#FF8800" gives
            // 0xFF8800. The mask keeps 24 bits, and a result of 0 (black) or text that won't parse
            // falls back to 0xFFFFFFFF.
            int c = Integer.decode(zoneColor.m_94155_().startsWith("#") ? "0x" + zoneColor.m_94155_().substring(1) : zoneColor.m_94155_()) & 0xFFFFFF;
            zoneColor.m_94202_(c == 0 ? 0xFFFFFFFF : c);
        } catch (NumberFormatException ignored) { zoneColor.m_94202_(0xFFFFFFFF); }
        // These repeat the layout constants of m_7856_. Labels only line up with the boxes while
        // both sets stay equal.
        int x = f_96543_ / 2 - 85, y = 55, gap = 32;
        g.m_280653_(this.f_96547_, this.f_96539_, f_96543_ / 2, 18, 0xFFFFFF);
        String[] labels = {
            "screen.codmodes.wz_dragon_speed",
            "screen.codmodes.wz_first_zone_delay",
            "screen.codmodes.wz_shrink_time",
            "screen.codmodes.wz_shrink_percent",
            "screen.codmodes.wz_gas_damage",
            "screen.codmodes.wz_zone_opacity",
            "screen.codmodes.wz_overlay_opacity",
            "screen.codmodes.wz_color",
            "screen.codmodes.wz_initial_loadout"
        };
        for (int i = 0; i < labels.length; i++) {
            // Each label sits 180 pixels left of the box column and 6 pixels below the top of its
            // row.
            g.m_280430_(this.f_96547_, Component.m_237115_(labels[i]), x - 180, y + i * gap + 6, 0xFFFFFF);
        }
        super.m_88315_(g, mx, my, pt);
    }

    @Override
    public boolean m_7043_() { return false; }
}
