/*
 * Eagerly built singleton stats for a building capped at the level named "FIVE", read from
 * eyetowerstats.tab. Its column set adds REFILL_COST to the damage, hit point, cost, time,
 * experience, keep level and graphics columns.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import java.util.EnumSet;

public class AbyssalTowerStats extends BaseBuildingStats {
    /**
     * Built during class initialisation, so the file is read the first time the class is used.
     */
    private static AbyssalTowerStats instance = new AbyssalTowerStats("FIVE", "eyetowerstats.tab");

    public static AbyssalTowerStats getInstance() {
        return AbyssalTowerStats.instance;
    }

    protected AbyssalTowerStats(String maxLevel, String fileName) {
        super(fileName, maxLevel,
                EnumSet.of(BuildingStat.DAMAGE, BuildingStat.HP,  BuildingStat.COST, BuildingStat.TIME, BuildingStat.EXP, BuildingStat.KEEP_LEVEL, BuildingStat.REFILL_COST, BuildingStat.TEXTURE, BuildingStat.MODEL, BuildingStat.GROUND_TEXTURE, BuildingStat.BUILD_MODEL, BuildingStat.BUILD_TEXTURE, BuildingStat.BUILD_GROUND));
    }
}
