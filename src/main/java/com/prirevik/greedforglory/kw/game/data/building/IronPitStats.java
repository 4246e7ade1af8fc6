/*
 * Creates the single iron pit stats instance when the class loads, reading ironstockpilestats.tab
 * with max level "THIRTEEN"; get() returns it. It uses exactly the same stat set as the gold
 * hoard, including CAPACITY.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import static com.prirevik.greedforglory.kw.game.data.building.BuildingStat.*;

import java.util.EnumSet;

public class IronPitStats extends BaseBuildingStats {

    private static IronPitStats INSTANCE = new IronPitStats("THIRTEEN", "ironstockpilestats.tab");

    public static IronPitStats get() {
        return INSTANCE;
    }

    protected IronPitStats(String maxLevel, String fileName) {
        // The base constructor takes fileName before maxLevel, the reverse of this constructor's order.
        super(fileName, maxLevel, EnumSet.of(HP, COST, TIME, EXP, KEEP_LEVEL, CAPACITY, TEXTURE, MODEL, GROUND_TEXTURE, BUILD_MODEL, BUILD_TEXTURE, BUILD_GROUND));
    }

}
