/*
 * Checks end to end that a server config value on disk before start reaches the client marker
 * store once a player connects.
 */
package dev.privalix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.privalix.client.ClientMarkerStore;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class StartTest {
    @Test
    void theFirstSyncReachesTheStoreThroughTheChannel(@TempDir Path folder) throws Exception {
        Files.createDirectories(folder.resolve("config"));
        Files.writeString(folder.resolve("config/privalix-server.toml"), "[markers]\nmaximumRange = 100.0\n");
        Game game = Game.start(folder);
        game.connect("Alex", 0.5, 64, 0.5);
        // Two ticks let the sync go out and be handled before the store is read.
        game.tick(2);
        assertEquals(100.0, ClientMarkerStore.INSTANCE.maximumRange);
    }
}
