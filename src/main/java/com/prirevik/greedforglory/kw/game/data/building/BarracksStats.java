/*
 * Eagerly built singleton stats for a building capped at the level named "SIXTEEN", read from
 * barracksstats.tab. It has no DAMAGE column, so damage stays null, and it adds the UNIT_QUEUE and
 * UNLOCKED_UNIT columns.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import java.util.EnumSet;

public class BarracksStats extends BaseBuildingStats {
    private static BarracksStats instance = new BarracksStats("SIXTEEN", "barracksstats.tab");

    public static BarracksStats getInstance() {
        return BarracksStats.instance;
    }

    protected BarracksStats(String maxLevel, String fileName) {
        super(fileName, maxLevel,
                EnumSet.of(BuildingStat.HP,  BuildingStat.COST, BuildingStat.TIME, BuildingStat.EXP, BuildingStat.KEEP_LEVEL, BuildingStat.UNIT_QUEUE,BuildingStat.UNLOCKED_UNIT, BuildingStat.TEXTURE, BuildingStat.MODEL, BuildingStat.GROUND_TEXTURE, BuildingStat.BUILD_MODEL, BuildingStat.BUILD_TEXTURE, BuildingStat.BUILD_GROUND));
    }
}
