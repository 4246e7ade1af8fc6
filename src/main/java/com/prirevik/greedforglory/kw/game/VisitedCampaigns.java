/*
 * Tracks which campaigns the player owns but has not yet opened. A visited flag per UnitKind is
 * kept in libGDX Preferences, and the pending set is cached in a static field that
 * getPendingCampaigns builds once and markVisited shrinks. The preferences are written but not
 * flushed here.
 */
package com.prirevik.greedforglory.kw.game;

import com.badlogic.gdx.Preferences;
import com.prirevik.greedforglory.battle.UnitKind;
import com.prirevik.greedforglory.game.barracks.Kingdoms;
import com.prirevik.greedforglory.kw.game.entity.Player;

import java.util.EnumSet;
import java.util.Set;

public class VisitedCampaigns {

    private static Set<UnitKind> pendingCampaigns = null;

    private static String visitedKey(UnitKind kind) {
        // A null kind maps to the ORC key.
        return "VISITED_CAMPAIGN_" + (kind == null ? UnitKind.ORC : kind).name();
    }

    public static void resetVisited(Preferences prefs) {
        // A missing ORC key means no flags exist yet, so every kind is marked visited. Either way
        // the cache becomes an empty set rather than null, so later calls to getPendingCampaigns
        // return nothing without rebuilding it.
        if (!prefs.contains(visitedKey(UnitKind.ORC))) {
            for (UnitKind kind: UnitKind.values()) {
                prefs.putBoolean(visitedKey(kind), true);
            }
        }
        pendingCampaigns = EnumSet.noneOf(UnitKind.class);
    }

    public static Set<UnitKind> getPendingCampaigns(Preferences prefs, Player player) {
        if (pendingCampaigns == null) {
            pendingCampaigns = EnumSet.noneOf(UnitKind.class);
            for (UnitKind kind: UnitKind.values()) {
                // ORC is never pending. Other kinds are pending when the player has their package
                // and the visited flag is not set.
                if (kind == UnitKind.ORC) continue;

                int cod = Kingdoms.findByType(kind).versionCode;
                if (player.hasPackage(cod) && !prefs.getBoolean(visitedKey(kind), false)) {
                    pendingCampaigns.add(kind);
                }
            }
        }
        return pendingCampaigns;
    }

    public static boolean markVisited(Preferences prefs, UnitKind kind) {
        // Only kinds in the cached set get flagged, and true reports that one was removed.
        if (pendingCampaigns.contains(kind)) {
            prefs.putBoolean(visitedKey(kind), true);
            pendingCampaigns.remove(kind);
            return true;
        }
        return false;
    }

}
