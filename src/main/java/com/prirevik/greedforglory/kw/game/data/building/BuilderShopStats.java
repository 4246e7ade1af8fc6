/*
 * Eagerly built singleton stats for a building capped at the level named "ONE", read from
 * buildershutstats.tab with hit point, cost and graphics columns. It also exposes a fixed public
 * costs table.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import java.util.EnumSet;

public class BuilderShopStats extends BaseBuildingStats{
    public static final int[] costs = new int[] {0, -1, 300, 600, 1000, 2000, 2500}; 
    
    /**
     * Created at class initialisation, after costs is assigned.
     */
    private static BuilderShopStats instance = new BuilderShopStats("ONE", "buildershutstats.tab");

    public static BuilderShopStats getInstance() {
        return BuilderShopStats.instance;
    }

    protected BuilderShopStats(String maxLevel, String fileName) {
        super(fileName, maxLevel, EnumSet.of(BuildingStat.HP, BuildingStat.COST, BuildingStat.TEXTURE, BuildingStat.MODEL, BuildingStat.GROUND_TEXTURE));
    }
}
