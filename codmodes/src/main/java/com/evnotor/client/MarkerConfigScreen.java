/*
 * Lets the player edit a marker's map name, X and Z radius and yaw, then sends the values to the
 * server. Callers go through open, which stores the marker's current values in static fields and
 * then shows a new screen, since the constructor is private and takes no arguments; m_7856_ copies
 * those fields into four edit boxes. save reads the boxes back and sends a SaveMarkerConfigPacket
 * along with the stored position and marker type, which the player cannot edit. Because the
 * pending fields are static, a later open call overwrites them for any screen still showing.
 */
package com.evnotor.client;

import com.evnotor.network.PacketHandler;
import com.evnotor.network.SaveMarkerConfigPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class MarkerConfigScreen extends Screen
{
    /**
     * Written only by open and read by m_7856_, render and save; position and marker type pass
     * through unchanged.
     */
    private static BlockPos pendingPosition;
    private static String pendingMarkerType;
    private static String pendingMap;
    private static int pendingRadiusX;
    private static int pendingRadiusZ;
    private static float pendingYaw;

    private EditBox mapName;
    private EditBox radiusX;
    private EditBox radiusZ;
    private EditBox yaw;

    /**
     * Private so every instance comes from open, after the pending values are set.
     */
    private MarkerConfigScreen()
    {
        super(Component.m_237115_("screen.codmodes.marker_config"));
    }

    public static void open(BlockPos position, String markerType, String mapName, int radiusX, int radiusZ, float yaw)
    {
        pendingPosition = position;
        pendingMarkerType = markerType;
        pendingMap = mapName;
        pendingRadiusX = radiusX;
        pendingRadiusZ = radiusZ;
        pendingYaw = yaw;
        Minecraft.m_91087_().m_91152_(new MarkerConfigScreen());
    }

    @Override
    protected void m_7856_()
    {
        // The vertical origin matches the drawn panel: top is height / 2 - 164 here and height / 2
        // - 328 / 2 in render, so each field sits 15 or 16 px under its label.
        int left = this.f_96543_ / 2 - 180;
        int top = this.f_96544_ / 2 - 164;

        this.mapName = createField(left + 20, top + 61, 320, Component.m_237115_("screen.codmodes.map"));
        this.radiusX = createField(left + 20, top + 132, 100, Component.m_237115_("screen.codmodes.radius_x"));
        this.radiusZ = createField(left + 135, top + 132, 100, Component.m_237115_("screen.codmodes.radius_z"));
        this.yaw = createField(left + 250, top + 132, 90, Component.m_237115_("screen.codmodes.yaw"));

        // A null map name shows as an empty box; numbers use Java's own format, e.g. yaw 90
        // becomes "90.0", which save parses back.
        this.mapName.m_94144_(pendingMap == null ? "" : pendingMap);
        this.radiusX.m_94144_(Integer.toString(pendingRadiusX));
        this.radiusZ.m_94144_(Integer.toString(pendingRadiusZ));
        this.yaw.m_94144_(Float.toString(pendingYaw));

        this.m_142416_(this.mapName);
        this.m_142416_(this.radiusX);
        this.m_142416_(this.radiusZ);
        this.m_142416_(this.yaw);

        // Save sends and closes only if all three numbers parse; Cancel closes without sending.
        this.m_142416_(new AnimatedMenuButton(left + 20, top + 205, 155, 28,
            Component.m_237115_("screen.codmodes.save"), this::save));
        this.m_142416_(new AnimatedMenuButton(left + 185, top + 205, 155, 28,
            Component.m_237115_("screen.codmodes.cancel"), this::m_7379_));

        this.mapName.m_93692_(true);
    }

    /**
     * Builds a 22 px high box whose message is the given label and sets its two text colours; the
     * caller adds it to the screen.
     */
    private EditBox createField(int x, int y, int width, Component placeholder)
    {
        EditBox box = new EditBox(this.f_96547_, x, y, width, 22, placeholder);
        box.m_94202_(0xFFFFFFFF);
        box.m_94205_(0xFFAAAAAA);
        return box;
    }

    /**
     * Integer.parseInt accepts no decimals or spaces, so "1.5" or " 5" as a radius throws; the
     * catch swallows it, nothing is sent and the screen stays open for correction. The map name is
     * sent as typed, even when empty.
     */
    private void save()
    {
        try
        {
            PacketHandler.CHANNEL.sendToServer(new SaveMarkerConfigPacket(
                pendingPosition,
                pendingMarkerType,
                this.mapName.m_94155_(),
                Integer.parseInt(this.radiusX.m_94155_()),
                Integer.parseInt(this.radiusZ.m_94155_()),
                Float.parseFloat(this.yaw.m_94155_())
            ));
            this.m_7379_();
        }
        catch (NumberFormatException ignored)
        {
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
    {
        // Draws an opaque backdrop, a 380x328 border panel with an inner card inset by 10 px, then
        // the title, the marker type and the four field labels, with the widgets on top.
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF070A10);

        int panelWidth = 380;
        int panelHeight = 328;
        int left = this.f_96543_ / 2 - panelWidth / 2;
        int top = this.f_96544_ / 2 - panelHeight / 2;

        graphics.m_280509_(left, top, left + panelWidth, top + panelHeight, 0xFF35536D);
        graphics.m_280509_(left + 10, top + 10, left + panelWidth - 10, top + panelHeight - 10, 0xFF0D1824);

        graphics.m_280653_(this.f_96547_, this.f_96539_.m_6881_().m_130940_(ChatFormatting.BOLD), this.f_96543_ / 2, top + 22, 0xFFFFD45A);
        graphics.m_280653_(this.f_96547_, Component.m_237110_("screen.codmodes.marker_type", pendingMarkerType).m_130940_(ChatFormatting.BOLD), this.f_96543_ / 2, top + 40, 0xFFFFFFFF);

        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.codmodes.map").m_130940_(ChatFormatting.BOLD), left + 20, top + 46, 0xFFFFFFFF);
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.codmodes.radius_x").m_130940_(ChatFormatting.BOLD), left + 20, top + 116, 0xFFFFA45B);
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.codmodes.radius_z").m_130940_(ChatFormatting.BOLD), left + 135, top + 116, 0xFF65B7FF);
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.codmodes.yaw").m_130940_(ChatFormatting.BOLD), left + 250, top + 116, 0xFFB7FF8A);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
