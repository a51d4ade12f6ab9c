/*
 * Checks what the client shows during play: the match HUD, the out-of-bounds countdown, warzone
 * gas damage, the marker hint, capture-point labels, menu sounds, lobby music and the creative
 * tab. Each test builds a map through the Game helpers and starts a mode from the menu. It then
 * advances time with "tick" lines and dumps the HUD with "hud", matching exact text and screen
 * coordinates. Expected times and scores are read from MatchManager and TDMConfig, so the checks
 * follow whatever config values are in force.
 */
package com.evnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evnotor.client.WarzoneZoneRenderer;
import com.evnotor.data.TDMConfig;
import com.evnotor.manager.MatchManager;
import com.evnotor.network.MusicState;

import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HudTest {
    /**
     * Hint the HUD shows to a creative player looking at a marker block.
     */
    private static final String HINT = "Sneak + right click to configure";
    /**
     * Overlay text shown while a player is outside the map bounds.
     */
    private static final String RETURN = "Return to the battlefield!";

    @TempDir
    Path world;

    @Test
    void matchHudShowsTimeTeamsAndScoresThatRiseAfterAKill() throws Exception {
        try (Game game = Game.start(world)) {
            game.teamMap("hudtdm");
            game.run("join Bob");
            game.startFromMenu("TDM", "hudtdm");
            game.run("tick 101");
            // The clock is derived from the remaining ticks at 20 per second. For example, 3599
            // ticks give 179 seconds, shown as "2:59".
            int seconds = MatchManager.getRemainingTicks() / 20;
            String out = game.run("hud");
            Game.assertHas(out, String.format(Locale.US, "text \"%d:%02d\" at 427,10", seconds / 60, seconds % 60),
                    "text \"KONNI\" at 300,28", "text \"SAS\" at 560,28", "text \"0\" at 294,43", "text \"0\" at 560,43");

            // A 40-damage hit must kill Bob, so red's score rises by exactly the points per kill.
            game.run("hit Bob 40", "tick");
            assertEquals(TDMConfig.getPointsPerKill(), MatchManager.getRedScore());
            Game.assertHas(game.run("hud"), "text \"" + MatchManager.getRedScore() + "\" at 294,43", "text \"0\" at 560,43");
        }
    }

    @Test
    void outOfBoundsOverlayCountsDownOutsideTheMapAndClearsOnReturn() throws Exception {
        try (Game game = Game.start(world)) {
            game.teamMap("bounds");
            game.run("tp 0 60 0", "/mp map pos1 bounds", "tp 40 80 40", "/mp map pos2 bounds");
            game.startFromMenu("TDM", "bounds");
            game.run("tick 101");
            Game.assertLacks(game.run("hud"), RETURN);

            game.run("tp 100 64 100", "tick");
            // The first tick outside has already run, so the countdown is border seconds × 20
            // minus 1 ticks, shown as seconds:centiseconds at 50 ms per tick. For example, a
            // 10-second border gives 199 ticks, which is 9950 ms and shows as "09:95".
            int left = TDMConfig.getBorderSeconds() * 20 - 1;
            String out = game.run("hud");
            Game.assertHas(out, RETURN, String.format(Locale.US, "text \"%02d:%02d\"", left * 50 / 1000, left * 50 % 1000 / 10));
            // One more tick takes off 50 ms, so "09:95" becomes "09:90".
            left--;
            Game.assertHas(game.run("tick", "hud"), String.format(Locale.US, "text \"%02d:%02d\"", left * 50 / 1000, left * 50 % 1000 / 10));

            game.run("tp 10 64 10", "tick");
            Game.assertLacks(game.run("hud"), RETURN);

            // Nor does it stay once the match ends while the player is outside.
            Game.assertHas(game.run("tp 100 64 100", "tick", "hud"), RETURN);
            // Ending the match while outside must remove the overlay after one tick.
            Game.assertLacks(game.run("/mp stop", "tick", "hud"), RETURN);
        }
    }

    @Test
    void gasHurtsAPlayerOutsideTheZoneEachSecondAfterTheJump() throws Exception {
        try (Game game = Game.start(world)) {
            game.run("/wz map create gas", "tp 0 64 0", "/wz map pos1 gas", "tp 100 70 100", "/wz map pos2 gas");
            // The tile at 427,240 leads to the BR card, which starts the warzone on the gas map.
            game.run("/cm", "click 427 240", "click BR", "click gas");
            Game.assertHas(game.run("tick 101"), "[Dev] rides Ender Dragon");
            assertTrue(WarzoneZoneRenderer.isActive());
            boolean off = false;
            // Jump is pressed up to 5000 times, stopping at the first press whose output reports
            // the dismount.
            for (int i = 0; i < 5000 && !off; i++) {
                off = game.run("key jump").contains("[Dev] got off");
            }
            assertTrue(off, "never got off the dragon");

            // 60 ticks is 3 seconds at 20 ticks per second, so three hurt lines are expected,
            // tagged magic damage.
            String out = game.run("tp 300 64 300", "tick 60", "hud");
            assertEquals(3, Game.count(out, "[Dev] hurt"), out);
            Game.assertHas(out, "(magic)", "[hud]");
            assertTrue(WarzoneZoneRenderer.isOutside(game.client().f_91074_.m_20182_()));

            out = game.run("tp 50 64 50", "tick 60");
            Game.assertLacks(out, "[Dev] hurt");
            assertFalse(WarzoneZoneRenderer.isOutside(game.client().f_91074_.m_20182_()));
        }
        // Once the Game is closed and its match stopped, the zone renderer must no longer be
        // active.
        assertFalse(WarzoneZoneRenderer.isActive());
    }

    @Test
    void markerHintShowsOnlyToACreativePlayerLookingAtAMarker() throws Exception {
        try (Game game = Game.start(world)) {
            game.run("gamemode creative");
            Game.assertHas(game.run("place ffa_spawn_marker 3 64 3", "hud"), HINT);
            Game.assertHas(game.run("place capture_point_c 4 64 4", "use 4 64 4", "close", "hud"), HINT);
            // The hint shows for marker blocks only: an FFA marker and a capture block do, stone
            // does not. The last line shows it also needs creative mode.
            Game.assertLacks(game.run("place stone 5 64 5", "hud"), HINT);
            Game.assertLacks(game.run("gamemode survival", "use 3 64 3", "close", "hud"), HINT);
        }
    }

    @Test
    void captureMatchHudShowsThePointsWithoutFailing() throws Exception {
        try (Game game = Game.start(world)) {
            game.captureMap("hudcap");
            game.startFromMenu("CAP", "hudcap");
            game.run("tick 101");
            Game.assertHas(game.run("tick 5", "hud"), "text \"KONNI\"", "text \"A\" at 402,72", "text \"B\" at 426,72", "text \"C\" at 450,72");
        }
    }

    @Test
    void menuWidgetsPlayTheHoverAndClickSounds() throws Exception {
        try (Game game = Game.start(world)) {
            game.run("/cm", "click 167 240", "click Loadout", "click 5 5");
            Thread.sleep(100);
            String out = game.run("click Back");
            Game.assertHas(out, "[screen] ModeSelectScreen");
            // The hover sound must appear in the same output as the select sound, and before it.
            int hover = out.indexOf("[sound] codmodes:direct");
            int click = out.indexOf("[sound] codmodes:select");
            assertTrue(hover >= 0 && click > hover, out);
        }
    }

    @Test
    void lobbyMusicPlaysSwitchesTrackAndStopsForAMatch() throws Exception {
        try (Game game = Game.start(world)) {
            game.teamMap("music");
            // Tracks cycle through 1 to 3. The expected track is the stored index plus one, and
            // next is track % 3 + 1, so track 3 wraps round to 1.
            int track = MusicState.getGlobalTrack() + 1;
            int next = track % 3 + 1;
            Game.assertHas(game.run("/cm", "tick 1"), "Received server playsound event: PLAY track " + track,
                    "[sound] codmodes:mainmenu-" + track + " (looping)");
            Game.assertHas(game.run("tick 40", "click >", "tick 60"), "[sound] stopped codmodes:mainmenu-" + track,
                    "[sound] codmodes:mainmenu-" + next + " (looping)");
            game.run("click 167 240", "click TDM", "click music");
            // Once the match leaves preparation, the server sends STOP and the client stops the
            // lobby track. /mp stop starts lobby music again.
            Game.assertHas(game.run("tick 101", "tick 40"), "Received server playsound event: STOP", "[sound] stopped codmodes:mainmenu-" + next);
            Game.assertHas(game.run("/mp stop", "tick 1"), "Received server playsound event: PLAY", "[sound] codmodes:mainmenu-");
        }
    }

    @Test
    void creativeTabListsTheSevenMarkersInOrder() throws Exception {
        try (Game game = Game.start(world)) {
            // Matching the whole list string checks both which seven markers are in the tab and
            // their order.
            Game.assertHas(game.run("gamemode creative", "inv"), "creative tab CodModes: [1 codmodes:konni_spawn_marker, "
                    + "1 codmodes:sas_spawn_marker, 1 codmodes:lobby_spawn_marker, 1 codmodes:ffa_spawn_marker, "
                    + "1 codmodes:capture_point_a, 1 codmodes:capture_point_b, 1 codmodes:capture_point_c]");
        }
    }
}
