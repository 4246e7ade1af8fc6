/*
 * Eagerly built singleton stats for a building capped at the level named "FIFTEEN", read from
 * ballistastats.tab. It uses damage, hit points, cost, time, experience, keep level and the model
 * and texture columns.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import java.util.EnumSet;

public class BallistaStats extends BaseBuildingStats {
    private static BallistaStats instance = new BallistaStats("FIFTEEN", "ballistastats.tab");

    public static BallistaStats getInstance() {
        return BallistaStats.instance;
    }

    protected BallistaStats(String maxLevel, String fileName) {
        super(fileName, maxLevel,
                EnumSet.of(BuildingStat.DAMAGE, BuildingStat.HP,  BuildingStat.COST, BuildingStat.TIME, BuildingStat.EXP, BuildingStat.KEEP_LEVEL, BuildingStat.TEXTURE, BuildingStat.MODEL, BuildingStat.GROUND_TEXTURE, BuildingStat.BUILD_MODEL, BuildingStat.BUILD_TEXTURE, BuildingStat.BUILD_GROUND));
    }
}
