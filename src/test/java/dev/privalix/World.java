package dev.privalix;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import standin.Game;

/** Test helper: a started game with a floor of blocks at y 63 in both levels, and the local player Alex on it, past
 * the syncs the client asks for as it joins. */
public class World {
    public final Game game;
    public final ServerPlayer alex;

    public World(Path folder) throws Exception {
        game = Game.start(folder);
        game.solid("overworld", -24, 63, -24, 24, 63, 24);
        game.solid("the_nether", -24, 63, -24, 24, 63, 24);
        alex = game.connect("Alex", 0.5, 64, 0.5);
        game.tick(14);
    }

    /** Turns the entity's eyes to the point. */
    public void lookAt(Entity entity, double x, double y, double z) {
        var eye = entity.m_146892_();
        double dx = x - eye.f_82479_, dy = y - eye.f_82480_, dz = z - eye.f_82481_;
        game.look(entity, (float) Math.toDegrees(Math.atan2(-dx, dz)), (float) Math.toDegrees(Math.atan2(-dy, Math.hypot(dx, dz))));
    }

    /** A middle click, and the two ticks its marker takes to come back. */
    public void ping() {
        game.press("MIDDLE");
        game.release("MIDDLE");
        game.tick(2);
    }

    public <T> List<T> all(ServerPlayer player, Class<T> type) { return player.received.stream().filter(type::isInstance).map(type::cast).toList(); }

    public <T> T last(ServerPlayer player, Class<T> type) {
        List<T> found = all(player, type);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }
}
