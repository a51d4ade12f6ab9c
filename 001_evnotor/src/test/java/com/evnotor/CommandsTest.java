package com.evnotor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
    @TempDir
    Path world;

    @Test
    void mainMenuOpensWithLobbyMusic() throws Exception {
        try (Game game = Game.start(world)) {
            String out = game.run("/cm");
            assertTrue(out.contains("[screen] MainScreen"), out);
            assertTrue(out.contains("Received server playsound event: PLAY track 1"), out);
        }
    }
}
