/*
 * Network messages are checked with a byte round trip, and menu requests from a player without
 * permission are checked to change nothing. encode and decode reach each message class only by
 * reflection: a public toBytes(FriendlyByteBuf) method and a public constructor taking a
 * FriendlyByteBuf. Every message type therefore needs both, with exactly those signatures.
 * Comparing re-encoded bytes means the messages need no equals method.
 */
package com.evnotor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evnotor.client.MapSelectScreen;
import com.evnotor.client.TDMConfigScreen;
import com.evnotor.data.TDMConfig;
import com.evnotor.manager.MatchManager;
import com.evnotor.network.AmbientSoundPacket;
import com.evnotor.network.CaptureMapScreenPacket;
import com.evnotor.network.MusicChangeRequestPacket;
import com.evnotor.network.MusicControlPacket;
import com.evnotor.network.OpenCapturePointConfigPacket;
import com.evnotor.network.OpenLoadoutContainerRequestPacket;
import com.evnotor.network.OpenLoadoutPacket;
import com.evnotor.network.OpenLoadoutSelectionRequestPacket;
import com.evnotor.network.OpenMainMenuPacket;
import com.evnotor.network.OpenMapSelectPacket;
import com.evnotor.network.OpenMarkerConfigPacket;
import com.evnotor.network.OpenMatchConfigPacket;
import com.evnotor.network.OpenMatchConfigRequestPacket;
import com.evnotor.network.OutOfBoundsPacket;
import com.evnotor.network.RequestMapsPacket;
import com.evnotor.network.SaveCaptureConfigPacket;
import com.evnotor.network.SaveCapturePointConfigPacket;
import com.evnotor.network.SaveFFAConfigPacket;
import com.evnotor.network.SaveMarkerConfigPacket;
import com.evnotor.network.SaveMatchConfigPacket;
import com.evnotor.network.SaveTDMConfigPacket;
import com.evnotor.network.SaveWarzoneConfigPacket;
import com.evnotor.network.SelectLoadoutPacket;
import com.evnotor.network.StartMatchWithMapPacket;
import com.evnotor.network.SyncCapturePointsPacket;
import com.evnotor.network.SyncFFAKillsPacket;
import com.evnotor.network.SyncMatchDataPacket;
import com.evnotor.network.WarzoneFlightStatePacket;
import com.evnotor.network.WarzoneGasLoopPacket;
import com.evnotor.network.WarzoneGasPacket;
import com.evnotor.network.WarzoneJumpPacket;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

class PacketsTest {
    @TempDir
    Path world;

    /**
     * Runs the message's toBytes on a fresh unpooled buffer and copies out every byte written, in
     * order.
     */
    private static byte[] encode(Object message) throws Exception {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        message.getClass().getMethod("toBytes", FriendlyByteBuf.class).invoke(message, buf);
        byte[] bytes = new byte[buf.readableBytes()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = buf.readByte();
        }
        return bytes;
    }

    /**
     * Rebuilds a message from the bytes through its buffer constructor. Leftover bytes fail the
     * test, so a reader that reads less than the writer wrote is caught here.
     */
    private static Object decode(Class<?> type, byte[] bytes) throws Exception {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        Object message = type.getConstructor(FriendlyByteBuf.class).newInstance(buf);
        assertEquals(0, buf.readableBytes(), type.getSimpleName() + " left bytes unread");
        return message;
    }

    @Test
    void everyMessageReadsBackWhatWasWritten() throws Exception {
        BlockPos pos = new BlockPos(-12, 70, 300);
        // One instance per message type, with mixed signs, booleans and sizes, including an empty
        // map and messages with no fields.
        List<Object> messages = List.of(
                new AmbientSoundPacket(new ResourceLocation("codmodes", "select"), 0.5F, 1.25F),
                new CaptureMapScreenPacket("dust"),
                new MusicChangeRequestPacket(2, true),
                new MusicControlPacket(true, 1, true),
                new OpenCapturePointConfigPacket(pos, "B", "dust", 4, 12, 3, 5),
                new OpenLoadoutContainerRequestPacket(0, true),
                new OpenLoadoutPacket(true),
                new OpenLoadoutSelectionRequestPacket(),
                new OpenMainMenuPacket(),
                new OpenMapSelectPacket(List.of("dust", "dome"), true, false, true),
                new OpenMarkerConfigPacket(pos, "KONNI", "dust", 3, 4, -90.5F),
                new OpenMatchConfigPacket(4),
                new OpenMatchConfigRequestPacket(2),
                new OutOfBoundsPacket(true, 37),
                new RequestMapsPacket(false, true, false),
                new SaveCaptureConfigPacket(150, 6, 600, 2, true),
                new SaveCapturePointConfigPacket(pos, "C", "dust", 5, 15, 2, 4),
                new SaveFFAConfigPacket(25, 7, 1200),
                new SaveMarkerConfigPacket(pos, "FFA", "dust", 2, 2, 45.0F),
                new SaveMatchConfigPacket(8, 600, 75, 3),
                new SaveTDMConfigPacket(120, 9, 1500, 2),
                new SaveWarzoneConfigPacket(12.5D, 30, 45, 40, 3.5F, 55, 65, 0x123456, 0),
                new SelectLoadoutPacket(3, false),
                new StartMatchWithMapPacket("dust", true, false, false),
                new SyncCapturePointsPacket(true, List.of(new SyncCapturePointsPacket.PointData("A", pos, 6, (byte) 3, (byte) 1, 40, 200))),
                new SyncFFAKillsPacket(Map.of(UUID.randomUUID(), 4), Map.of()),
                new SyncMatchDataPacket(12, 7, 4000, true, false, true, 100, true, false, Map.of("Dev", 4)),
                new WarzoneFlightStatePacket(true, new Vec3(0, 150, 10), new Vec3(100, 150, 10), new Vec3(90, 150, 10), 240, 102),
                new WarzoneGasLoopPacket(true, 0.6F),
                new WarzoneGasPacket(true, 0, 100, -20, 80, 60, 70),
                new WarzoneJumpPacket());
        // Each message must encode, decode and encode again to the identical bytes; the class name
        // labels any failure.
        for (Object message : messages) {
            byte[] written = encode(message);
            assertArrayEquals(written, encode(decode(message.getClass(), written)), message.getClass().getSimpleName());
        }
        // Without a route the flight state carries no points, and the track number wraps into 0..2.
        assertEquals(2, encode(new WarzoneFlightStatePacket(false)).length);
        // With the 0..2 wrap, -1 becomes 2, so both messages give the same bytes.
        assertArrayEquals(encode(new MusicChangeRequestPacket(2, false)), encode(new MusicChangeRequestPacket(-1, false)));
    }

    @Test
    void requestsFromAPlayerWithoutPermissionAreRefused() throws Exception {
        try (Game game = Game.start(world)) {
            game.teamMap("dust");
            // Bob becomes the acting player and opens the main menu.
            game.run("join Bob", "as Bob", "/cm", "click 167 240");
            String out = game.run("click TDM", "click Settings");
            // split with limit -1 keeps trailing empty strings, so pieces minus one counts every
            // refusal, even one at the very end. Exactly two are expected, one per click.
            assertEquals(2, out.split("You do not have permission to do that.", -1).length - 1, out);
            assertFalse(out.contains("ConfigModeSelectScreen") || out.contains("MapSelectScreen"), out);
            // A picker opened without the server's list still starts nothing.
            game.client().m_91152_(new MapSelectScreen(List.of("dust"), false, false, false));
            Game.assertHas(game.run("click dust"), "You do not have permission to do that.");
            assertFalse(MatchManager.isMatchActive(game.level()));

            // The current points-to-win is kept to check that a refused save leaves it alone.
            int pointsToWin = TDMConfig.getPointsToWin();
            game.client().m_91152_(new TDMConfigScreen());
            // Bob types one more than the current value and saves. The typed line confirms the
            // text was entered, so the unchanged value does not come from a missed click.
            out = game.run("click 427 170", "type " + (pointsToWin + 1), "click Save");
            assertFalse(out.contains("settings saved"), out);
            assertEquals(pointsToWin, TDMConfig.getPointsToWin());
            assertTrue(out.contains("[host] typed"), out);
        }
    }
}
