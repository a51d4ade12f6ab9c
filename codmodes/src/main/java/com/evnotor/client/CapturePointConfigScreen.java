/*
 * Opens a form for editing one capture point's map name and four integer stats, then sends the
 * edited values to the server. The static open method stores the incoming values in static pending
 * fields before it constructs the screen. The widget-building override reads those fields to
 * prefill the inputs, and the position and point id go back unchanged in the save packet.
 * Positions come from a fixed 360 by 328 panel centered on the screen, and the render override
 * repeats the same arithmetic so that labels line up with the fields.
 */
package com.evnotor.client;

import com.evnotor.network.PacketHandler;
import com.evnotor.network.SaveCapturePointConfigPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class CapturePointConfigScreen extends Screen {
    /**
     * These are static so the values last from open until the new instance builds its fields. A
     * second open call overwrites them, and save reads the position and id from here rather than
     * from the instance.
     */
    private static BlockPos pendingPosition;
    private static String pendingPointId;
    private static String pendingMap;
    private static int pendingRadius;
    private static int pendingCaptureSeconds;
    private static int pendingPointValue;
    private static int pendingScoreIntervalSeconds;

    private EditBox mapName;
    private EditBox radius;
    private EditBox captureSeconds;
    private EditBox pointValue;
    private EditBox scoreIntervalSeconds;

    /**
     * The constructor is private, so instances come only through open, which sets every pending
     * field first.
     */
    private CapturePointConfigScreen() {
        super(Component.m_237115_("screen.codmodes.capture_point_config"));
    }

    /**
     * Every argument is stored before the screen is switched, because the new screen reads these
     * statics instead of taking constructor parameters.
     */
    public static void open(BlockPos position, String pointId, String mapName, int radius, int captureSeconds, int pointValue,
                            int scoreIntervalSeconds) {
        pendingPosition = position;
        pendingPointId = pointId;
        pendingMap = mapName;
        pendingRadius = radius;
        pendingCaptureSeconds = captureSeconds;
        pendingPointValue = pointValue;
        pendingScoreIntervalSeconds = scoreIntervalSeconds;
        Minecraft.m_91087_().m_91152_(new CapturePointConfigScreen());
    }

    @Override
    protected void m_7856_() {
        int panelWidth = 360;
        int panelHeight = 328;
        // The panel is centered: on a 480-wide screen, left = 240 - 180 = 60, so the map field
        // spans x 80 to 400, which is 20 pixels inside the panel's right edge.
        int left = f_96543_ / 2 - panelWidth / 2;
        int top = f_96544_ / 2 - panelHeight / 2;
        int fieldY = top + 61;
        int statsY = top + 132;

        mapName = createField(left + 20, fieldY, 320, Component.m_237115_("screen.codmodes.map"));
        // The four stat fields share one row with 15-pixel gaps (20+62=82, next at 97; 97+102=199,
        // next at 214; 214+62=276, next at 291), and the last field ends at left+340, matching the
        // map field's right edge.
        radius = createField(left + 20, statsY, 62, Component.m_237115_("screen.codmodes.capture_radius"));
        captureSeconds = createField(left + 97, statsY, 102, Component.m_237115_("screen.codmodes.capture_time"));
        pointValue = createField(left + 214, statsY, 62, Component.m_237115_("screen.codmodes.capture_points_value"));
        scoreIntervalSeconds = createField(left + 291, statsY, 49, Component.m_237115_("screen.codmodes.capture_interval"));
        // A null map becomes an empty field. The integers are shown in decimal so that save can
        // parse them back.
        mapName.m_94144_(pendingMap == null ? "" : pendingMap);
        radius.m_94144_(Integer.toString(pendingRadius));
        captureSeconds.m_94144_(Integer.toString(pendingCaptureSeconds));
        pointValue.m_94144_(Integer.toString(pendingPointValue));
        scoreIntervalSeconds.m_94144_(Integer.toString(pendingScoreIntervalSeconds));
        m_142416_(mapName);
        m_142416_(radius);
        m_142416_(captureSeconds);
        m_142416_(pointValue);
        m_142416_(scoreIntervalSeconds);
        int buttonY = top + 205;
        // Cancel calls the same handler that save calls after a successful send, but it sends
        // nothing.
        m_142416_(new AnimatedMenuButton(left + 20, buttonY, 155, 28, Component.m_237115_("screen.codmodes.save"), this::save));
        m_142416_(new AnimatedMenuButton(left + 185, buttonY, 155, 28, Component.m_237115_("screen.codmodes.cancel"), this::m_7379_));
        mapName.m_93692_(true);
    }

    private EditBox createField(int x, int y, int width, Component hint) {
        // Every field is 22 pixels tall, with an opaque white text color and an opaque grey second
        // color.
        EditBox field = new EditBox(f_96547_, x, y, width, 22, hint);
        field.m_94202_(0xFFFFFFFF);
        field.m_94205_(0xFFAAAAAA);
        return field;
    }

    /**
     * All four parses happen while the packet arguments are built, so an empty or non-numeric
     * field throws before anything is sent. The handler after the send is then skipped and the
     * form keeps its values. Values such as -5 parse and are sent, because no range check happens
     * here.
     */
    private void save() {
        try {
            PacketHandler.CHANNEL.sendToServer(new SaveCapturePointConfigPacket(pendingPosition, pendingPointId, mapName.m_94155_(),
                    Integer.parseInt(radius.m_94155_()), Integer.parseInt(captureSeconds.m_94155_()), Integer.parseInt(pointValue.m_94155_()),
                    Integer.parseInt(scoreIntervalSeconds.m_94155_())));
            m_7379_();
        } catch (NumberFormatException ignored) {
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        // The full-screen background, the 360 by 328 border and a panel inset 10 pixels are
        // painted first. Super is called last, so whatever it draws lands on top of them.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xFF070A10);
        int panelWidth = 360;
        int panelHeight = 328;
        int left = f_96543_ / 2 - panelWidth / 2;
        int top = f_96544_ / 2 - panelHeight / 2;
        graphics.m_280509_(left, top, left + panelWidth, top + panelHeight, 0xFF35536D);
        graphics.m_280509_(left + 10, top + 10, left + panelWidth - 10, top + panelHeight - 10, 0xFF0D1824);
        graphics.m_280653_(f_96547_, f_96539_.m_6881_().m_130940_(ChatFormatting.BOLD), f_96543_ / 2, top + 22, 0xFFFFD45A);
        // The pending point id is passed as the argument of the translated line.
        graphics.m_280653_(f_96547_, Component.m_237110_("screen.codmodes.capture_point", pendingPointId).m_130940_(ChatFormatting.BOLD),
                f_96543_ / 2, top + 40, 0xFFFFFFFF);
        // Labels sit above their fields: the map label is at top+46 over the field at top+61, and
        // the stat labels are at top+116 over the row at top+132. They use the same x offsets as
        // the fields.
        int labelY = top + 46;
        int rowLabelY = top + 116;
        graphics.m_280430_(f_96547_, Component.m_237115_("screen.codmodes.map").m_130940_(ChatFormatting.BOLD), left + 20, labelY, 0xFFFFFFFF);
        graphics.m_280430_(f_96547_, Component.m_237115_("screen.codmodes.capture_radius").m_130940_(ChatFormatting.BOLD), left + 20, rowLabelY, 0xFFFFA45B);
        graphics.m_280430_(f_96547_, Component.m_237115_("screen.codmodes.capture_time").m_130940_(ChatFormatting.BOLD), left + 97, rowLabelY, 0xFF65B7FF);
        graphics.m_280430_(f_96547_, Component.m_237115_("screen.codmodes.capture_points_value").m_130940_(ChatFormatting.BOLD), left + 214, rowLabelY, 0xFFB7FF8A);
        graphics.m_280430_(f_96547_, Component.m_237115_("screen.codmodes.capture_interval").m_130940_(ChatFormatting.BOLD), left + 291, rowLabelY,
                0xFFFFD45A);
        graphics.m_280653_(f_96547_, Component.m_237115_("screen.codmodes.capture_help"), f_96543_ / 2, top + 250, 0xFFAAAAAA);
        super.m_88315_(graphics, mouseX, mouseY, partial);
    }
}
