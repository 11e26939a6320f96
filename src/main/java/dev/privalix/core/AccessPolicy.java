/*
 * Decides marker visibility: the viewer must be in the marker's dimension, a teamless marker shows
 * only to its author, and a team marker needs a surviving, matching team.
 */
package dev.privalix.core;

import java.util.UUID;

/** Team threat data never crosses an enemy boundary. */
public final class AccessPolicy {
    private AccessPolicy() {}
    public static boolean canSee(UUID author, String originTeam, String markerDimension,
                                 UUID viewer, String viewerTeam, String viewerDimension,
                                 boolean selfOnly, boolean originalTeamStillExists) {
        if (!markerDimension.equals(viewerDimension)) return false;
        // An empty origin team marks a marker placed without a team.
        if (originTeam.isEmpty()) return author.equals(viewer);
        if (!originalTeamStillExists || !originTeam.equals(viewerTeam)) return false;
        return !selfOnly || author.equals(viewer);
    }
}
