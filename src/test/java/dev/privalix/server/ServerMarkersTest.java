/*
 * Server placement and delivery through a running game, with Alex as the local client and Bea
 * beside him. Pings or raw placement packets go through the channel; the tests then read each
 * player's received packets. They cover where markers land and who gets them, refusals, the three
 * caps, visibility modes, expiry, following and losing a creature, team, range and dimension
 * changes, sync requests and restarts, and the chunk walk along a placement path.
 */
package dev.privalix.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.privalix.World;
import dev.privalix.client.ClientMarkerStore;
import dev.privalix.config.ServerConfig;
import dev.privalix.marker.MarkerData;
import dev.privalix.marker.MarkerType;
import dev.privalix.network.C2SPlaceMarker;
import dev.privalix.network.C2SRequestSync;
import dev.privalix.network.ModNetwork;
import dev.privalix.network.S2CMarkerCreated;
import dev.privalix.network.S2CMarkerPositions;
import dev.privalix.network.S2CMarkerRemoved;
import dev.privalix.network.S2CMarkerSync;
import dev.privalix.network.S2CPlacementResult;
import dev.privalix.network.S2CPlacementResult.Reason;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerMarkersTest {
    @TempDir static Path folder;
    World world;
    ServerPlayer alex, bea;

    @BeforeEach
    void start() throws Exception {
        world = new World(folder);
        alex = world.alex;
        // Bea stands 3 blocks east of Alex, with no team until a test gives her one.
        bea = world.game.join("Bea", 3.5, 64, 0.5);
        world.game.look(alex, 0, 45);
    }

    private MarkerData created(ServerPlayer player) { return world.last(player, S2CMarkerCreated.class).marker(); }

    /** The reason the server gives for a claim the test makes itself, after the cooldown has passed. */
    private Reason claim(int type, double x, double y, double z, float yaw, float pitch) {
        // Clearing first means any result read back answers this claim; null when the server sent
        // none.
        alex.received.clear();
        ModNetwork.CHANNEL.sendToServer(new C2SPlaceMarker(type, new ResourceLocation("overworld"), new Vec3(x, y, z), yaw, pitch));
        world.game.tick(10);
        var result = world.last(alex, S2CPlacementResult.class);
        return result == null ? null : result.reason();
    }

    @Test
    void aQuickPingOnABlockGoesToTheAuthorsTeamInItsDimensionAlone() {
        var cid = world.game.join("Cid", -3.5, 64, 0.5);
        var dan = world.game.join("Dan", 0.5, 64, 0.5);
        // Dan is on the red team but in the Nether, and Cid is on blue; neither gets the marker.
        world.game.changeDimension(dan, "the_nether");
        world.game.team("red", alex, bea, dan);
        world.game.team("blue", cid);
        world.ping();
        MarkerData marker = created(bea);
        assertEquals(MarkerType.QUICK, marker.type());
        // Alex's eyes are 1.62 above his feet at y 64, so a 45 degree look down from z 0.5 meets
        // the floor top at z 2.12; the marker stands 0.035 above it.
        assertTrue(marker.position().m_82554_(new Vec3(0.5, 64.035, 2.12)) < 1e-6);
        assertEquals(marker, created(alex));
        // The client store holds the same id, so the created packet reached the local client.
        assertEquals(marker.id(), ClientMarkerStore.INSTANCE.entries().get(0).data.id());
        assertTrue(world.all(cid, S2CMarkerCreated.class).isEmpty());
        assertTrue(world.all(dan, S2CMarkerCreated.class).isEmpty());
    }

    @Test
    void aTeamWithALongNameGetsItsPingsToo() {
        world.game.team("the_red_squad_that_holds_the_northern_bridge_and_the_old_mill_at_dawn", alex, bea);
        world.ping();
        assertEquals(created(alex), created(bea));
    }

    @Test
    void aQuickPingOnACreatureStandsAboveItsHeadAndNamesIt() {
        var zombie = world.game.spawn("overworld", "Zombie", 0.5, 64, 4.5);
        world.lookAt(alex, 0.5, 65, 4.5);
        world.ping();
        MarkerData marker = created(alex);
        // y 66.05 is 0.1 above the top of a 1.95-high zombie standing at y 64.
        assertTrue(marker.position().m_82554_(new Vec3(0.5, 66.05, 4.5)) < 1e-6);
        assertEquals(zombie.m_20148_(), marker.target().uuid());
        assertEquals(zombie.m_19879_(), marker.target().entityId());
        assertEquals("Zombie", marker.target().name().getString());
        // After renaming, the next ping carries the custom name.
        zombie.setCustomName(Component.m_237113_("Rex"));
        world.game.tick(10);
        world.ping();
        assertEquals("Rex", created(alex).target().name().getString());
    }

    @Test
    void refusalsAreAnswered() {
        // Each raw claim here is answered NO_SURFACE: open sky, angles that do not lead to the
        // point, a wall in an unloaded chunk, a point past an 8-block range, a block near the
        // world's horizontal edge, and a block at y 320.
        assertEquals(Reason.NO_SURFACE, claim(7, 0.5, 80, 20, 0, -30));
        assertEquals(Reason.NO_SURFACE, claim(7, 0.5, 64.035, 2.12, 30, 45));
        world.game.solid("overworld", -1, 64, 20, 1, 67, 20);
        world.game.look(alex, 0, 0);
        // Chunk (0, 1) spans z 16 to 31, so the wall at z 20 lies in the unloaded chunk.
        world.game.unload("overworld", 0, 1);
        assertEquals(Reason.NO_SURFACE, claim(7, 0.5, 65.62, 20, 0, 0));
        ServerConfig.RANGE.set(8.0);
        world.game.solid("overworld", -1, 64, 8, 1, 67, 8);
        assertEquals(Reason.NO_SURFACE, claim(7, 0.5, 65.62, 8.7, 0, 0));
        world.game.solid("overworld", 29_999_985, 64, -1, 29_999_985, 67, 1);
        world.game.move(alex, 29_999_980.5, 64, 0.5);
        world.game.look(alex, -90, 0);
        assertEquals(Reason.NO_SURFACE, claim(7, 29_999_985, 65.62, 0.5, -90, 0));
        world.game.solid("overworld", 0, 320, 0, 0, 320, 0);
        world.game.move(alex, 0.5, 316, 0.5);
        world.game.look(alex, 0, -90);
        assertEquals(Reason.NO_SURFACE, claim(7, 0.5, 320, 0.5, 0, -90));
        // Type 99 at the same point that gave NO_SURFACE gives INVALID, so the type is checked
        // first.
        assertEquals(Reason.INVALID, claim(99, 0.5, 320, 0.5, 0, -90));
        world.game.move(alex, 0.5, 64, 0.5);
        world.game.look(alex, 0, 45);
        alex.received.clear();
        world.game.press("MIDDLE");
        world.game.release("MIDDLE");
        world.game.tick(1);
        world.game.press("MIDDLE");
        world.game.release("MIDDLE");
        world.game.tick(3);
        // Two middle clicks one tick apart bring Alex a single packet, the created marker, so the
        // second click gets no reply.
        assertEquals(1, alex.received.size());
        assertEquals(1, world.all(alex, S2CMarkerCreated.class).size());
    }

    @Test
    void thePlayerCapHoldsATeamlessPlayerAndTheTeamCapDoesNot() {
        // A team cap of 1 does not touch teamless Alex: five pings pass, and the sixth meets the
        // per-player cap of 5.
        ServerConfig.PER_TEAM.set(1);
        for (int i = 0; i < 5; i++) { world.ping(); world.game.tick(10); }
        assertEquals(5, world.all(alex, S2CMarkerCreated.class).size());
        world.ping();
        assertEquals(new S2CPlacementResult(Reason.LIMIT, 5), world.last(alex, S2CPlacementResult.class));
    }

    @Test
    void theTeamAndServerCapsAnswerWithTheirValues() {
        // With a team cap of 2 the third red ping gets TEAM_LIMIT 2; out of the team, Alex's third
        // marker fills the server cap of 3 and the next gets SERVER_LIMIT 3.
        ServerConfig.PER_TEAM.set(2);
        ServerConfig.TOTAL.set(3);
        world.game.team("red", alex);
        for (int i = 0; i < 3; i++) { world.ping(); world.game.tick(10); }
        assertEquals(new S2CPlacementResult(Reason.TEAM_LIMIT, 2), world.last(alex, S2CPlacementResult.class));
        world.game.team(null, alex);
        world.ping();
        world.game.tick(10);
        world.ping();
        assertEquals(3, world.all(alex, S2CMarkerCreated.class).size());
        assertEquals(new S2CPlacementResult(Reason.SERVER_LIMIT, 3), world.last(alex, S2CPlacementResult.class));
    }

    @Test
    void onlyThoseAllowedSeeAMarker() {
        world.ping();
        assertTrue(world.all(bea, S2CMarkerCreated.class).isEmpty());
        world.game.team("red", alex, bea);
        // SELF_ONLY hides the marker even from a teammate; TEAM_ONLY sends it to Bea within a
        // tick.
        ServerConfig.VISIBILITY.set(ServerConfig.Visibility.SELF_ONLY);
        world.game.tick(10);
        world.ping();
        var red = created(alex).id();
        assertTrue(world.all(bea, S2CMarkerCreated.class).isEmpty());
        ServerConfig.VISIBILITY.set(ServerConfig.Visibility.TEAM_ONLY);
        world.game.tick(1);
        assertEquals(red, created(bea).id());
        // Removing the red team, even though it is made again at once, takes the marker from Bea
        // with the flag false.
        world.game.removeTeam("red");
        world.game.team("red", alex, bea);
        world.game.tick(1);
        assertEquals(new S2CMarkerRemoved(red, false), world.last(bea, S2CMarkerRemoved.class));
    }

    @Test
    void markersExpireFollowTheirCreatureAndEndWithIt() {
        // With a 1-tick lifetime the marker's removal reaches Bea flagged true; the zombie's death
        // below sends false.
        ServerConfig.LIFETIME.get(MarkerType.QUICK).set(1);
        var cid = world.game.join("Cid", 0.5, 64, 8.5);
        world.game.team("red", alex, bea);
        world.ping();
        var expiring = created(bea).id();
        world.game.tick(20);
        assertEquals(new S2CMarkerRemoved(expiring, true), world.last(bea, S2CMarkerRemoved.class));

        ServerConfig.LIFETIME.get(MarkerType.QUICK).set(300);
        var zombie = world.game.spawn("overworld", "Zombie", 0.5, 64, 4.5);
        world.lookAt(alex, 0.5, 65, 4.5);
        world.ping();
        var tracked = created(bea).id();
        // The zombie moves 2 blocks east; within 4 ticks Bea gets its new place 66.05 high, while
        // Cid, outside the team, gets no position updates.
        world.game.move(zombie, 2.5, 64, 4.5);
        world.game.tick(4);
        var moved = world.last(bea, S2CMarkerPositions.class).positions();
        assertEquals(tracked, moved.get(0).id());
        assertTrue(moved.get(0).position().m_82554_(new Vec3(2.5, 66.05, 4.5)) < 1e-6);
        assertTrue(world.all(cid, S2CMarkerPositions.class).isEmpty());
        world.game.kill(zombie);
        world.game.tick(1);
        assertEquals(new S2CMarkerRemoved(tracked, false), world.last(bea, S2CMarkerRemoved.class));
    }

    @Test
    void changesOfTeamRangeAndDimensionAreSentOn() {
        world.game.team("red", alex, bea);
        world.ping();
        var red = created(bea).id();
        // Alex's move to blue leaves red's marker with Bea until she joins blue; then she loses it
        // and gets blue's.
        world.game.team("blue", alex);
        world.game.tick(10);
        world.ping();
        var blue = created(alex).id();
        world.game.team("blue", bea);
        world.game.tick(1);
        assertEquals(new S2CMarkerRemoved(red, false), world.last(bea, S2CMarkerRemoved.class));
        assertEquals(blue, created(bea).id());

        // A range change reaches players in a new sync within a tick; a dimension change sends a
        // sync naming the new dimension at once.
        ServerConfig.RANGE.set(100.0);
        world.game.tick(1);
        assertEquals(100.0, world.last(bea, S2CMarkerSync.class).maximumRange());
        world.game.changeDimension(bea, "the_nether");
        assertEquals(new ResourceLocation("the_nether"), world.last(bea, S2CMarkerSync.class).dimension());
    }

    @Test
    void syncsAreSentOnLoginRequestRespawnAndAfterARestart() throws Exception {
        assertEquals(1, world.all(bea, S2CMarkerSync.class).size());
        // After 20 ticks, two requests at once and a third 9 ticks later yield one sync; a fourth
        // one tick after that yields another.
        world.game.tick(20);
        int syncs = world.all(alex, S2CMarkerSync.class).size();
        ModNetwork.CHANNEL.sendToServer(new C2SRequestSync());
        ModNetwork.CHANNEL.sendToServer(new C2SRequestSync());
        world.game.tick(9);
        ModNetwork.CHANNEL.sendToServer(new C2SRequestSync());
        world.game.tick(1);
        assertEquals(syncs + 1, world.all(alex, S2CMarkerSync.class).size());
        ModNetwork.CHANNEL.sendToServer(new C2SRequestSync());
        world.game.tick(1);
        assertEquals(syncs + 2, world.all(alex, S2CMarkerSync.class).size());

        // Respawning sends exactly one sync.
        var again = world.game.respawn(bea);
        assertEquals(1, world.all(again, S2CMarkerSync.class).size());

        world.ping();
        world.game.logout(alex);
        alex = world.game.connect("Alex", 0.5, 64, 0.5);
        world.game.look(alex, 0, 45);
        world.game.tick(2);
        world.ping();
        assertEquals(1, world.all(alex, S2CMarkerCreated.class).size());

        // A new World in the same folder restarts the server, and its first sync holds no markers.
        world = new World(folder);
        assertTrue(world.last(world.alex, S2CMarkerSync.class).markers().isEmpty());
    }

    @Test
    void theChunkWalkChecksBothSidesOfACorner() {
        // The path from (8, 64, 8) to (24, 64, 24) passes the corner at x 16 z 16; unloading only
        // chunk (1, 0), beside that corner, makes it fail.
        Vec3 from = new Vec3(8, 64, 8), to = new Vec3(24, 64, 24);
        assertTrue(MarkerValidation.loadedPath(alex, from, to));
        world.game.unload("overworld", 1, 0);
        assertFalse(MarkerValidation.loadedPath(alex, from, to));
    }
}
