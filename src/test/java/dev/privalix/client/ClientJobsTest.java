/*
 * Client-side behaviour through a running Game: middle-click pings and their sound cues, the
 * radial menu, local expiry and fade, occlusion, the visibility switches, following a target,
 * world and HUD drawing, and clearing on a new world. Each test builds a fresh World in the shared
 * temp folder and looks down at the floor. The helpers read back the last sound, drawn items by
 * kind, and store entries, and send pushes a marker straight to Alex as the server would.
 */
package dev.privalix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.privalix.World;
import dev.privalix.config.ClientConfig;
import dev.privalix.config.ServerConfig;
import dev.privalix.marker.MarkerData;
import dev.privalix.marker.MarkerTarget;
import dev.privalix.marker.MarkerType;
import dev.privalix.network.C2SPlaceMarker;
import dev.privalix.network.ModNetwork;
import dev.privalix.network.S2CMarkerCreated;
import dev.privalix.network.S2CMarkerPositions;
import dev.privalix.network.S2CMarkerSync;
import dev.privalix.server.MarkerManager;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Frame;

class ClientJobsTest {
    /**
     * Static, so every test of the class shares one folder, and files one test leaves there are
     * seen by the next World built in it.
     */
    @TempDir static Path folder;
    World world;
    /**
     * The client store is a singleton, so tests read the same instance the client code fills.
     */
    final ClientMarkerStore store = ClientMarkerStore.INSTANCE;
    final Minecraft minecraft = Minecraft.m_91087_();

    @BeforeEach
    void start() throws Exception {
        world = new World(folder);
        // Yaw 0 and pitch 45 look down at the floor ahead, so a ping hits a block.
        world.game.look(world.alex, 0, 45);
    }

    /**
     * Pitch of the most recent sound, used to tell which cue played; throws if no sound has played
     * yet.
     */
    private float lastCue() { return world.game.sounds().get(world.game.sounds().size() - 1).pitch(); }
    private List<String> texts(List<Frame.Drawn> frame) { return frame.stream().filter(d -> d.kind().equals("text")).map(Frame.Drawn::text).toList(); }
    private List<Frame.Drawn> drawn(List<Frame.Drawn> frame, String kind) { return frame.stream().filter(d -> d.kind().equals(kind)).toList(); }

    /**
     * First store entry whose marker data matches; throws when none does, failing the test.
     */
    private ClientMarkerStore.Entry entry(java.util.function.Predicate<MarkerData> which) {
        return store.entries().stream().filter(e -> which.test(e.data)).findFirst().orElseThrow();
    }

    /** A marker the server sends straight to Alex's client, as it does after a placement. */
    private MarkerData send(MarkerTarget target, long lifetime) {
        // Creation and expiry use server game time, so the lifetime is counted in ticks from now.
        long now = world.game.server().gameTime;
        var marker = new MarkerData(UUID.randomUUID(), MarkerType.QUICK, new Vec3(0.5, 64.035, 4.5), new ResourceLocation("overworld"),
                world.alex.m_20148_(), "Alex", "", now, now + lifetime, target);
        ModNetwork.toPlayer(world.alex, new S2CMarkerCreated(marker, now));
        // One tick lets the client handle the packet before the caller reads the store.
        world.game.tick(1);
        return marker;
    }

    @Test
    void theMiddleButtonPingsWhereThePlayerLooks() {
        world.ping();
        assertEquals(MarkerType.QUICK, store.entries().get(0).data.type());
        assertEquals(1.25F, lastCue());
        // Ten ticks pass before the next ping, as the server tests wait between placements.
        world.game.tick(10);
        // Pitch -45 looks up into open air, so no surface is found and a lower-pitched refusal cue
        // plays.
        world.game.look(world.alex, 0, -45);
        // Clearing received first lets the last assertion show the failed ping sent nothing to
        // Alex.
        world.alex.received.clear();
        world.ping();
        assertEquals("No surface in sight to mark.", world.game.actionBar());
        assertEquals(0.65F, lastCue());
        assertTrue(world.alex.received.isEmpty());
    }

    @Test
    void theRadialMenuPlacesTheChosenTypeWhereThePlayerLookedWhenItOpened() throws Exception {
        // Animation speed is set before the menu opens; the frames checked after Escape and after
        // a 300 ms wait depend on it.
        ClientConfig.ANIMATION_SPEED.set(0.5);
        world.game.press("V");
        world.game.tick(1);
        assertInstanceOf(RadialMenuScreen.class, minecraft.f_91080_);
        assertEquals(0.95F, lastCue());
        // x 427 is the centre of the 854-wide window and y 100 lies above the centre, which picks
        // the top sector, MARK; the hover plays a 1.5 cue.
        world.game.mouse(427, 100);
        assertEquals(1.5F, lastCue());
        var frame = world.game.frame(0);
        assertTrue(texts(frame).containsAll(List.of("MARK", "ATTACK", "DEFEND", "INFANTRY", "BUILD", "Observe", "MOVE", "Release to place")));
        assertTrue(drawn(frame, "triangles").stream().anyMatch(d -> (d.color() & 0xFFFFFF) == ClientConfig.SELECTED.get()));
        // Turning to yaw 10 before release would move the hit point off x 0.5, yet the marker
        // lands at x 0.5, where Alex looked when the menu opened.
        world.game.look(world.alex, 10, 45);
        world.game.release("V");
        world.game.tick(2);
        assertNull(minecraft.f_91080_);
        MarkerData marker = world.last(world.alex, S2CMarkerCreated.class).marker();
        assertEquals(MarkerType.MARK, marker.type());
        assertEquals(0.5, marker.position().f_82479_, 1e-6);

        world.game.tick(10);
        // Neither this brief tap nor the menu closed with Escape below places a marker, as the
        // count of one created packet shows.
        world.game.press("V");
        world.game.tick(1);
        world.game.release("V");
        world.game.tick(1);
        world.game.press("V");
        world.game.tick(1);
        // Escape closes the menu, but its labels are still drawn at once and gone after 300 ms.
        world.game.press("ESCAPE");
        assertTrue(texts(world.game.frame(0)).contains("MARK"));
        world.game.tick(3);
        assertNull(minecraft.f_91080_);
        assertEquals(1, world.all(world.alex, S2CMarkerCreated.class).size());
        Thread.sleep(300);
        assertFalse(texts(world.game.frame(0)).contains("MARK"));
        // V is still held after Escape; it must be released and pressed again to reopen the menu.
        world.game.release("V");
        world.game.tick(1);
        world.game.press("V");
        world.game.tick(1);
        assertInstanceOf(RadialMenuScreen.class, minecraft.f_91080_);
    }

    @Test
    void markersExpireAtTheirLocalTimeButNotWhilePausedAndFadeFirst() {
        // A 20-tick marker with no target; send has already used 1 of its ticks.
        send(null, 20);
        // While the config screen is open the local clock stops, so these 30 ticks do not count
        // toward expiry.
        world.game.openModConfig();
        world.game.tick(30);
        world.game.press("ESCAPE");
        world.game.tick(11);
        // After 1 + 11 ticks, 8 remain, and 8 of the last 16 gives alpha 0.5; 7 more leave 1 tick
        // and the entry, and the next tick removes it with a 0.8 cue.
        assertEquals(0.5F, store.alpha(store.entries().get(0), 0), 1e-6);
        world.game.tick(7);
        assertEquals(1, store.entries().size());
        world.game.tick(1);
        assertTrue(store.entries().isEmpty());
        assertEquals(0.8F, lastCue());
    }

    @Test
    void storedMarkersAreOccludedHiddenByChoiceAndFollowTheirTarget() {
        world.ping();
        var own = store.entries().get(0);
        world.game.tick(4);
        assertFalse(own.occluded);
        // A block at y 65 z 1 lies on the line from Alex's eyes to the marker at z 2.12, so a few
        // ticks later the entry is occluded.
        world.game.solid("overworld", 0, 65, 1, 0, 65, 1);
        world.game.tick(4);
        assertTrue(own.occluded);

        var bea = world.game.join("Bea", 3.5, 64, 0.5);
        world.game.team("red", world.alex, bea);
        world.game.look(bea, 0, 45);
        world.game.tick(1);
        // Bea's placement goes straight through MarkerManager with type 7, the point her look hits
        // at z 2.12 and her look angles.
        MarkerManager.get(world.game.server()).place(bea, new C2SPlaceMarker(7, new ResourceLocation("overworld"), new Vec3(3.5, 64, 2.12), 0, 45));
        world.game.tick(1);
        var ally = entry(data -> data.authorName().equals("Bea"));
        // Each switch hides only its own group, own or allies' markers; each is set back to true
        // since the config value outlives the test.
        ClientConfig.SHOW_OWN.set(false);
        assertFalse(store.visible(own));
        assertTrue(store.visible(ally));
        ClientConfig.SHOW_OWN.set(true);
        ClientConfig.SHOW_ALLIES.set(false);
        assertTrue(store.visible(own));
        assertFalse(store.visible(ally));
        ClientConfig.SHOW_ALLIES.set(true);

        var zombie = world.game.spawn("overworld", "Zombie", -3.5, 64, 0.5);
        world.game.tick(10);
        world.lookAt(world.alex, -3.5, 65, 0.5);
        world.ping();
        var tracked = entry(data -> data.target() != null);
        world.game.move(zombie, -5.5, 64, 0.5);
        // The zombie moves from x -3.5 to -5.5, and at partial tick 0.5 the marker reads -4.5,
        // halfway, so a tracked marker interpolates between old and new places.
        assertEquals(-4.5, store.position(tracked, 0.5F).f_82479_, 1e-6);

        // A target with an entity id of 9999; its position is then given by a server position
        // packet.
        var unseen = send(new MarkerTarget(UUID.randomUUID(), 9999, Component.m_237113_("Ghost")), 200);
        ModNetwork.toPlayer(world.alex, new S2CMarkerPositions(List.of(new S2CMarkerPositions.Position(unseen.id(), new Vec3(4.5, 64.035, 4.5)))));
        world.game.tick(2);
        var blended = entry(data -> data.id().equals(unseen.id()));
        // Two ticks after an update from x 0.5 to 4.5 the marker is at 2.5, so server positions
        // are blended in rather than jumped to.
        assertEquals(2.5, store.position(blended, 0).f_82479_, 1e-6);
    }

    @Test
    void theWorldDrawsEachVisibleMarkerWithItsDistanceAndTarget() {
        world.ping();
        var frame = world.game.frame(0);
        // The first textured quad is the quick marker's icon.
        assertEquals("privalix:textures/icons/quick.png", drawn(frame, "quads").get(0).text());
        // The distance label is shown in whole metres.
        assertTrue(texts(frame).contains("2 m"));
        // No edge arrow is drawn while the marker is in view.
        assertTrue(drawn(frame, "triangles").isEmpty());
        world.game.spawn("overworld", "Zombie", 0.5, 64, 4.5);
        world.game.tick(10);
        world.lookAt(world.alex, 0.5, 65, 4.5);
        world.ping();
        // A ping on a creature draws the creature's name with the marker.
        assertTrue(texts(world.game.frame(0)).contains("Zombie"));
    }

    @Test
    void theHudPointsAtHiddenAndUnseenMarkersAndWarnsOfLimits() throws Exception {
        world.ping();
        // Yaw 180 puts the marker behind Alex, so its arrow sits on the bottom edge at the centre
        // x of 427.
        world.game.look(world.alex, 180, 0);
        world.game.tick(1);
        var arrow = drawn(world.game.frame(0), "triangles").get(0);
        assertTrue(arrow.y() > 440, "an arrow for a marker behind lands on the bottom edge");
        assertEquals(427, arrow.x(), 1);
        // F1 hides all marker text, arrows and icons; the second press brings them back.
        world.game.press("F1");
        var hidden = world.game.frame(0);
        assertTrue(texts(hidden).isEmpty() && drawn(hidden, "triangles").isEmpty() && drawn(hidden, "quads").isEmpty());
        world.game.press("F1");

        // With a cap of one, this second ping is refused and a Marker limit notice slides in; 400
        // ms later it sits left of where it entered.
        ServerConfig.PER_PLAYER.set(1);
        world.game.look(world.alex, 0, 45);
        world.game.tick(10);
        world.ping();
        var entering = world.game.frame(0).stream().filter(d -> d.text().equals("Marker limit")).findFirst().orElseThrow();
        Thread.sleep(400);
        var shown = world.game.frame(0);
        assertTrue(texts(shown).contains("You already have 1 markers out."));
        assertTrue(shown.stream().filter(d -> d.text().equals("Marker limit")).findFirst().orElseThrow().x() < entering.x());
    }

    @Test
    void aNewWorldClearsTheStoreAndAsksForASyncTwice() {
        world.ping();
        world.game.tick(20);
        // Respawn empties the store at once, and a tick later a sync refills it with the earlier
        // marker.
        var alex = world.game.respawn(world.alex);
        world.game.tick(1);
        assertTrue(store.entries().isEmpty());
        world.game.tick(1);
        assertEquals(1, store.entries().size());
        // Two syncs reach the respawned player within two ticks, then no more until the eleventh
        // tick after that.
        assertEquals(2, world.all(alex, S2CMarkerSync.class).size());
        world.game.tick(10);
        assertEquals(2, world.all(alex, S2CMarkerSync.class).size());
        world.game.tick(1);
        assertEquals(3, world.all(alex, S2CMarkerSync.class).size());
        world.game.logout(alex);
        // Logging out also clears the client store.
        assertTrue(store.entries().isEmpty());
    }
}
