/*
 * Drives the client config screen by clicks at screen points and typed text, checking the config
 * values, what is drawn and what is saved to privalix-client.toml. A parent screen is made current
 * before opening so Done and Escape can be checked to return to it. Other tests count the values
 * in both config files, show server values being read when the next server starts, show icon
 * colour and sound settings where markers use them, and map marker types to the four palette
 * colours.
 */
package dev.privalix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import dev.privalix.World;
import dev.privalix.config.ClientConfig;
import dev.privalix.config.ServerConfig;
import dev.privalix.marker.MarkerType;
import dev.privalix.network.S2CPlacementResult;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Frame;

class ConfigScreenTest {
    @TempDir static Path folder;
    World world;
    final Minecraft minecraft = Minecraft.m_91087_();
    /**
     * An empty screen made current before the config opens, so closing can be checked to return to
     * it.
     */
    final Screen parent = new Screen(Component.m_237113_("Mods")) {};

    @BeforeEach
    void start() throws Exception {
        world = new World(folder);
        world.game.look(world.alex, 0, 45);
    }

    private List<Frame.Drawn> frame() { return world.game.frame(0); }
    private List<String> texts() { return frame().stream().filter(d -> d.kind().equals("text")).map(Frame.Drawn::text).toList(); }

    /**
     * Moves the mouse then presses and releases the left button at the point.
     */
    private void click(double x, double y) {
        world.game.mouse(x, y);
        world.game.press("LEFT");
        world.game.release("LEFT");
    }

    /**
     * Clicks one unit inside the first drawn item with this text; throws if none is drawn.
     */
    private void click(String text) {
        var drawn = frame().stream().filter(d -> d.text().equals(text)).findFirst().orElseThrow();
        click(drawn.x() + 1, drawn.y() + 1);
    }

    /** Empties the focused colour box and types the text into it. */
    private void retype(String text) {
        // Seven backspaces clear a six-digit hex value and also a seventh typed character.
        for (int i = 0; i < 7; i++) { world.game.press("BACKSPACE"); world.game.release("BACKSPACE"); }
        world.game.type(text);
    }

    /**
     * Counts leaf values, recursing into sections, so a table counts by its entries rather than as
     * one value.
     */
    private static int values(Config config) {
        return config.valueMap().values().stream().mapToInt(v -> v instanceof Config section ? values(section) : 1).sum();
    }

    @Test
    void theScreenSetsWhatItShowsAndSavesOnDone() throws Exception {
        minecraft.m_91152_(parent);
        world.game.openModConfig();
        assertTrue(texts().containsAll(List.of("Menu size", "Menu opacity", "Animations", "Animation speed", "Sounds", "1.00", "ON")));
        // x 600 on the first row lowers Menu size from 1.00 to 0.93.
        click(600, 65);
        assertEquals(0.93, ClientConfig.MENU_SCALE.get());
        assertTrue(texts().contains("0.93"));
        // x 600 on the Animations row flips it from ON to OFF.
        click(600, 119);
        assertFalse(ClientConfig.ANIMATIONS.get());
        assertTrue(texts().contains("OFF"));
        click("Theme");
        assertTrue(texts().containsAll(List.of("Menu background", "Selected sector", "Secondary text")));

        click("Icons");
        click(600, 70);
        retype("00ff00");
        // A valid six-digit hex sets the red marker colour at once; a seventh digit keeps the old
        // value and draws the box text in 0xFFBB66.
        assertEquals(0x00FF00, ClientConfig.MARKER_RED.get());
        world.game.type("0");
        assertEquals(0x00FF00, ClientConfig.MARKER_RED.get());
        assertEquals(0xFFBB66, frame().stream().filter(d -> d.text().equals("00ff000")).findFirst().orElseThrow().color());
        ClientConfig.BACKGROUND.set(0x123456);
        ClientConfig.UNIFORM.set(false);
        // Reset colours also restores the background and uniform flag set just before, and the red
        // box shows #FF2020.
        click("Reset colours");
        assertEquals(0xFF2020, ClientConfig.MARKER_RED.get());
        assertEquals(0x080D09, ClientConfig.BACKGROUND.get());
        assertTrue(ClientConfig.UNIFORM.get());
        assertTrue(texts().contains("#FF2020"));

        click("Done");
        assertSame(parent, minecraft.f_91080_);
        // Done saves the file, where the menu size is written as scale.
        assertTrue(Files.readString(folder.resolve("config/privalix-client.toml")).contains("scale = 0.93"));
    }

    @Test
    void theScreenPagesScrollsAndShowsCutLabelsWhole() throws Exception {
        minecraft.m_91152_(parent);
        world.game.openModConfig();
        click("Markers");
        // Hovering a label cut to fit shows the whole text as a tooltip while the row shows only a
        // prefix.
        world.game.mouse(200, 255);
        var frame = frame();
        String label = "Show an arrow at the screen edge for markers that are hidden or out of view";
        assertTrue(frame.stream().anyMatch(d -> d.kind().equals("tooltip") && d.text().equals(label)));
        assertTrue(frame.stream().anyMatch(d -> d.kind().equals("text") && label.startsWith(d.text()) && d.text().length() < label.length()));

        // At height 280 the Markers page no longer fits: > shows the next page, < goes back, and
        // the wheel scrolls Icon size off the top.
        world.game.resize(854, 280);
        click(">");
        assertTrue(texts().contains("Screen-edge indicator size"));
        assertFalse(texts().contains("Distance text size"));
        click("<");
        assertTrue(texts().contains("Icon size"));
        world.game.scroll(-1);
        assertTrue(texts().contains("Distance text size"));
        assertFalse(texts().contains("Icon size"));
        world.game.resize(854, 480);
        // Back at full height, x 600 y 200 switches Show own off; Escape returns to the parent and
        // saves that too.
        click(600, 200);
        world.game.press("ESCAPE");
        assertSame(parent, minecraft.f_91080_);
        assertTrue(Files.readString(folder.resolve("config/privalix-client.toml")).contains("showOwn = false"));
    }

    @Test
    void configFilesHoldEveryValueAndTheServersLoadWithTheNextServer() throws Exception {
        Path server = folder.resolve("config/privalix-server.toml");
        // The client file holds 40 values and the server file 14, counted through every section.
        assertEquals(40, values(new TomlParser().parse(folder.resolve("config/privalix-client.toml"), FileNotFoundAction.THROW_ERROR)));
        assertEquals(14, values(new TomlParser().parse(server, FileNotFoundAction.THROW_ERROR)));
        String defaults = Files.readString(server);
        // A cap of 2 written before a new World is read when that server starts, so the third ping
        // is refused with LIMIT 2.
        Files.writeString(server, defaults.replace("maximumPerPlayer = 5", "maximumPerPlayer = 2"));
        world = new World(folder);
        world.game.look(world.alex, 0, 45);
        for (int i = 0; i < 3; i++) { world.ping(); world.game.tick(10); }
        assertEquals(new S2CPlacementResult(S2CPlacementResult.Reason.LIMIT, 2), world.last(world.alex, S2CPlacementResult.class));
        // A file value of 9 still loads as 5.
        Files.writeString(server, defaults.replace("maximumPerPlayer = 5", "maximumPerPlayer = 9"));
        world = new World(folder);
        assertEquals(5, ServerConfig.PER_PLAYER.get());
    }

    @Test
    void iconColoursAndSoundsTakeEffectWhereTheModReadsThem() {
        world.game.openModConfig();
        click("Icons");
        // x 600 y 150 focuses a colour box on the Icons page; green there turns the quick icon
        // fully opaque green and its arrow green.
        click(600, 150);
        retype("00FF00");
        click("Done");
        world.ping();
        assertEquals(0xFF00FF00, frame().stream().filter(d -> d.kind().equals("quads")).findFirst().orElseThrow().color());
        world.game.look(world.alex, 180, 0);
        assertEquals(0x00FF00, frame().stream().filter(d -> d.kind().equals("triangles")).findFirst().orElseThrow().color() & 0xFFFFFF);

        world.game.openModConfig();
        // x 600 y 173 turns sounds off, so neither the ping nor opening the radial menu adds a
        // sound.
        click(600, 173);
        click("Done");
        int cues = world.game.sounds().size();
        world.game.look(world.alex, 0, 45);
        world.game.tick(10);
        world.ping();
        world.game.press("V");
        world.game.tick(1);
        assertEquals(cues, world.game.sounds().size());
    }

    @Test
    void iconColoursFollowTheFourPaletteColours() {
        // Each type takes one of the four palette values; the array lists, by ordinal, which of 1
        // to 4 it gets.
        ClientConfig.MARKER_RED.set(1);
        ClientConfig.MARKER_ORANGE.set(2);
        ClientConfig.MARKER_TURQUOISE.set(3);
        ClientConfig.MARKER_WHITE.set(4);
        int[] expected = {4, 1, 3, 4, 2, 1, 4, 4};
        for (MarkerType type : MarkerType.values()) assertEquals(expected[type.ordinal()], ClientConfig.iconColor(type), type.name());
    }
}
