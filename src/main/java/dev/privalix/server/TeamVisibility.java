package dev.privalix.server;

import dev.privalix.config.ServerConfig;
import dev.privalix.core.AccessPolicy;
import dev.privalix.marker.MarkerData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.Team;

/** Vanilla team visibility applied to a concrete observing player. */
public final class TeamVisibility {
    /**
     * A player without a team yields the empty name.
     */
    public static String teamName(ServerPlayer player) { return player.m_5647_() == null ? "" : player.m_5647_().m_5758_(); }

    /**
     * @return true when the viewer is currently allowed to receive marker state.
     */
    public static boolean canSee(MarkerData marker, Team originTeam, ServerPlayer viewer) {
        // Team membership is checked on the live object as well as by the stored name, so a team
        // recreated under the same name does not match.
        boolean sameLiveTeam = originTeam != null && viewer.m_5647_() == originTeam;
        return AccessPolicy.canSee(marker.author(), marker.team(), marker.dimension().toString(), viewer.m_20148_(), teamName(viewer),
            viewer.m_9236_().m_46472_().m_135782_().toString(), ServerConfig.VISIBILITY.get() == ServerConfig.Visibility.SELF_ONLY, sameLiveTeam);
    }
    private TeamVisibility() {}
}
