/*
 * Creates the single gold mine stats instance when the class loads, from goldminestats.tab with
 * max level "THIRTEEN"; get() returns it. Besides CAPACITY and the asset columns, its stat set
 * adds PRODUCTION and BOOST_COST.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import static com.prirevik.greedforglory.kw.game.data.building.BuildingStat.*;

import java.util.EnumSet;

public class GoldMineStats extends BaseBuildingStats {

    private static GoldMineStats INSTANCE = new GoldMineStats("THIRTEEN", "goldminestats.tab");

    public static GoldMineStats get() {
        return INSTANCE;
    }

    protected GoldMineStats(String maxLevel, String fileName) {
        // The base constructor takes fileName before maxLevel, the reverse of this constructor's order.
        super(fileName, maxLevel, EnumSet.of(HP, COST, TIME, EXP, KEEP_LEVEL, CAPACITY, PRODUCTION, BOOST_COST, TEXTURE, MODEL, GROUND_TEXTURE, BUILD_MODEL, BUILD_TEXTURE, BUILD_GROUND));
    }

}
