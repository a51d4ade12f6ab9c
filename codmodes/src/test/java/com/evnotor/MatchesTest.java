/*
 * End-to-end matches run from the in-game menu through to the result. Each test starts a Game on a
 * temporary world, drives it with scripted lines and checks the printed transcript along with
 * MatchManager's static state. The tests cover team deathmatch, capture points, free-for-all and
 * warzone, plus block protection during a match and damage during the warzone flight. Config
 * changes are saved beforehand and restored in finally, after the game closes.
 */
package com.evnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evnotor.data.FFAConfig;
import com.evnotor.data.MapStorage;
import com.evnotor.data.TDMConfig;
import com.evnotor.client.WarzoneClientEvents;
import com.evnotor.data.WarzoneConfig;
import com.evnotor.manager.MatchManager;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MatchesTest {
    @TempDir
    Path world;

    @Test
    void tdmMatchFromMapCard() throws Exception {
        int perKill = TDMConfig.getPointsPerKill();
        int toWin = TDMConfig.getPointsToWin();
        try (Game game = Game.start(world)) {
            TDMConfig.setPointsPerKill(2);
            // With 2 per kill and 100 to win, the match goes on after a kill, so the stop below
            // decides the result.
            TDMConfig.setPointsToWin(100);
            game.teamMap("tdm_m1");
            // The lobby is set at 5 64 5, which is where the stop sends both players.
            game.run("tp 5 64 5", "/mp lobby", "join Bob");

            // startFromMenu's output already holds the first countdown number, 5.
            String out = game.startFromMenu("TDM", "tdm_m1");
            assertTrue(out.contains("[Dev] subtitle: 5"), out);
            // The 99 ticks show 4 down to 1 in order, and the match has not begun yet.
            out = game.run("tick 99");
            assertInOrder(out, "[Dev] subtitle: 4", "[Dev] subtitle: 3", "[Dev] subtitle: 2", "[Dev] subtitle: 1");
            assertFalse(out.contains("Team Deathmatch"), out);

            // The 100th tick starts the match: Dev goes to KONNI's spawn and Bob to SAS's, each at
            // the block centre.
            out = game.run("tick 1");
            assertTrue(out.contains("[Dev] at 10.5 64.0 10.5"), out);
            assertTrue(out.contains("[Dev] chat: [CodModes] You play for KONNI."), out);
            assertTrue(out.contains("[Bob] at 20.5 64.0 20.5"), out);
            assertTrue(out.contains("[Bob] chat: [CodModes] You play for SAS."), out);
            assertTrue(out.contains("[Dev] title: Team Deathmatch"), out);
            assertTrue(out.contains("[screen] LoadoutScreen: Choose your class"), out);

            // A kill gives KONNI 2 and turns Bob into a spectator until he respawns.
            out = game.run("hit Bob 40");
            assertTrue(out.contains("[Dev] chat: [CodModes] KONNI scores!"), out);
            assertTrue(out.contains("[Bob] game mode spectator"), out);
            assertEquals(2, MatchManager.getRedScore());

            // After 100 ticks Bob is back at SAS's spawn.
            out = game.run("tick 100");
            assertTrue(out.contains("[Bob] at 20.5 64.0 20.5"), out);
            assertTrue(out.contains("[Bob] chat: [CodModes] You are back in the fight!"), out);

            // Stopping ends the match with KONNI ahead 2 : 0 and returns both players to the lobby
            // at 5.5 64.0 5.5.
            out = game.run("/mp stop");
            assertTrue(out.contains("[Dev] chat: [CodModes] Match over. KONNI 2 : 0 SAS"), out);
            assertTrue(out.contains("[Dev] chat: [CodModes] Match stopped."), out);
            assertTrue(out.contains("[Dev] subtitle: KONNI wins"), out);
            assertTrue(out.contains("[Dev] at 5.5 64.0 5.5"), out);
            assertTrue(out.contains("[Bob] at 5.5 64.0 5.5"), out);
            assertFalse(MatchManager.isMatchActive(game.level()));
        } finally {
            TDMConfig.setPointsPerKill(perKill);
            TDMConfig.setPointsToWin(toWin);
        }
    }

    @Test
    void capturePointsMatchCapturesAndScores() throws Exception {
        try (Game game = Game.start(world)) {
            game.captureMap("cap_m1");
            game.startFromMenu("CAP", "cap_m1");
            // Dev reaches point A at 10 64 40, and 39 ticks there do not capture it.
            String out = game.run("tick 100", "tp 10 64 40", "tick 39");
            assertTrue(out.contains("[Dev] title: Capture Points"), out);
            assertFalse(out.contains("captured"), out);

            // The 40th tick captures it.
            out = game.run("tick 1");
            assertTrue(out.contains("[Dev] chat: [CodModes] Point A captured by KONNI!"), out);
            // The owner's score rises by 5 for each 20 ticks held: 0 after 19, 5 after 20, 10
            // after 40.
            game.run("tick 19");
            assertEquals(0, MatchManager.getRedScore());
            game.run("tick 1");
            assertEquals(5, MatchManager.getRedScore());
            game.run("tick 20");
            assertEquals(10, MatchManager.getRedScore());
            assertEquals(0, MatchManager.getBlueScore());
        }
    }

    @Test
    void ffaMatchEndsAtKillsToWin() throws Exception {
        int killsToWin = FFAConfig.getKillsToWin();
        try (Game game = Game.start(world)) {
            // Two kills win the match.
            FFAConfig.setKillsToWin(2);
            game.run("/mp map create ffa_m1", "place ffa_spawn_marker 30 64 30", "use 30 64 30", "type ffa_m1",
                    "click Save", "join Bob");
            game.startFromMenu("FFA", "ffa_m1");
            // Both players spawn on the single marker, at 30.5 64.0 30.5.
            String out = game.run("tick 100");
            assertTrue(out.contains("[Dev] at 30.5 64.0 30.5"), out);
            assertTrue(out.contains("[Bob] at 30.5 64.0 30.5"), out);
            assertTrue(out.contains("[Dev] title: Free For All"), out);

            out = game.run("hit Bob 40");
            assertTrue(out.contains("[Dev] chat: [CodModes] Dev got a kill!"), out);
            assertEquals(1, MatchManager.getPlayerKills().get(game.player("Dev").m_20148_()));

            // Bob respawns after 100 ticks, and his second death brings Dev to 2, ending the match
            // with Dev named in the subtitle.
            out = game.run("tick 100", "hit Bob 40");
            assertTrue(out.contains("[Bob] chat: [CodModes] You are back in the fight!"), out);
            assertTrue(out.contains("[Bob] chat: [CodModes] Dev wins the match!"), out);
            assertTrue(out.contains("[Dev] subtitle: Dev"), out);
            assertFalse(MatchManager.isMatchActive(game.level()));
        } finally {
            FFAConfig.setKillsToWin(killsToWin);
        }
    }

    @Test
    void warzoneFlightDropGasAndLastSurvivor() throws Exception {
        double[] saved = Game.warzoneConfig();
        try (Game game = Game.start(world)) {
            // At 20 blocks/s the jump unlocks after 51 flight ticks.
            WarzoneConfig.set(20, 600, 60, 45, 10);
            game.run(warzoneMap("wz_m1"));
            game.run("join Bob");
            // Both players mount the ride once the 100-tick countdown ends.
            String out = game.run("/cm", "click 427 240", "click BR", "click wz_m1", "tick 100");
            assertTrue(out.contains("[Dev] rides Ender Dragon"), out);
            assertTrue(out.contains("[Bob] rides Ender Dragon"), out);

            // Only Dev jumps; Bob stays on until the forced drop.
            out = game.run("tick 51", "key jump");
            assertTrue(out.contains("[Dev] got off Ender Dragon"), out);
            assertFalse(out.contains("[Bob] got off"), out);
            assertNotNull(game.player("Bob").m_20202_());

            // The forced drop comes 150 to 192 flight ticks in, as the route may run diagonally.
            out = game.run("tick 140");
            assertTrue(out.contains("[Bob] got off Ender Dragon"), out);
            assertNull(game.player("Bob").m_20202_());

            // Dev leaves the 0..100 map and is out within 40 ticks, which leaves Bob as the last
            // survivor with the Victory title.
            out = game.run("tp 200 64 200", "tick 40");
            assertTrue(out.contains("[Dev] chat: [CodModes] You are out of the warzone."), out);
            assertTrue(out.contains("[Bob] chat: [CodModes] The warzone match is over."), out);
            assertTrue(out.contains("[Bob] title: Victory"), out);
            assertFalse(out.contains("[Dev] title: Victory"), out);
            assertFalse(MatchManager.isMatchActive(game.level()));
            // The client's route ends with the flight's full length, at most 241 ticks here.
            game.run("tick 40");
            // 51 + 140 + 40 + 40 = 271 ticks have passed since the countdown ended, past the
            // 241-tick limit, so the client's flight has ended.
            assertFalse(WarzoneClientEvents.isFlightActive());
        } finally {
            Game.restoreWarzoneConfig(saved);
        }
    }

    @Test
    void blocksCannotBePlacedOrBrokenDuringAMatch() throws Exception {
        try (Game game = Game.start(world)) {
            game.teamMap("tdm_m2");
            // The stone at 3 64 3 is placed before the match, so the break attempts below have a
            // block to hit.
            game.run("place stone 3 64 3", "join Bob");
            game.startFromMenu("TDM", "tdm_m2");
            game.run("tick 100", "close");

            // Every attempt is cancelled, even breaking the KONNI spawn marker at 10 64 10 in
            // creative. The map's red spawn still being stored shows that the marker survived.
            String out = game.run("place stone 4 64 4", "break 3 64 3", "gamemode creative", "break 10 64 10");
            assertTrue(out.contains("[Dev] placing minecraft:stone was cancelled"), out);
            assertTrue(out.contains("[Dev] breaking minecraft:stone was cancelled"), out);
            assertTrue(out.contains("[Dev] breaking codmodes:konni_spawn_marker was cancelled"), out);
            assertNotNull(MapStorage.get("tdm_m2").getRedSpawn());

            // Once the match is stopped, the same break goes through.
            out = game.run("/mp stop", "break 3 64 3");
            assertTrue(out.contains("[Dev] broke minecraft:stone at 3 64 3"), out);
        }
    }

    @Test
    void warzoneFlightPlayersTakeAndDealNoDamage() throws Exception {
        double[] saved = Game.warzoneConfig();
        try (Game game = Game.start(world)) {
            WarzoneConfig.set(20, 600, 60, 45, 2);
            game.run(warzoneMap("wz_m2"));
            game.run("join Bob");
            // 151 ticks is the 100-tick countdown plus 51 flight ticks, the point at which Dev can
            // jump.
            game.run("/cm", "click 427 240", "click BR", "click wz_m2", "tick 151", "key jump");

            // Hits in both directions do nothing while one player rides and the other has just
            // jumped.
            String out = game.run("hit Bob 5", "as Bob", "hit Dev 5", "as Dev");
            assertTrue(out.contains("[host] Bob took no damage"), out);
            assertTrue(out.contains("[host] Dev took no damage"), out);

            game.run("tick 1");
            game.player("Bob").m_8127_();
            assertNotNull(game.player("Bob").m_20202_());

            // 140 more ticks bring Bob's forced drop, after which the same 5-damage hits land both
            // ways.
            out = game.run("tick 140", "hit Bob 5", "as Bob", "hit Dev 5");
            assertTrue(out.contains("[Bob] got off Ender Dragon"), out);
            assertTrue(out.contains("[Bob] hurt 5.0 (player)"), out);
            assertTrue(out.contains("[Dev] hurt 5.0 (player)"), out);
        } finally {
            Game.restoreWarzoneConfig(saved);
        }
    }

    /**
     * Commands that create a warzone map spanning 0 64 0 to 100 70 100, ready to pass to run.
     */
    private static String[] warzoneMap(String map) {
        return new String[]{"/wz map create " + map, "tp 0 64 0", "/wz map pos1 " + map,
                "tp 100 70 100", "/wz map pos2 " + map};
    }

    /**
     * Fails unless each part occurs after the start of the previous one. Each search begins one
     * past the last match, and a missing part gives -1, which is never greater than at.
     */
    private static void assertInOrder(String out, String... parts) {
        int at = -1;
        for (String part : parts) {
            int next = out.indexOf(part, at + 1);
            assertTrue(next > at, part + " in order in:\n" + out);
            at = next;
        }
    }
}
