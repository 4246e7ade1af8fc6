/*
 * Creates the single gold hoard stats instance when the class loads, reading goldhoardstats.tab
 * with max level "THIRTEEN" and the listed stat columns; get() returns it. Its stat set has no
 * PRODUCTION or BOOST_COST.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import static com.prirevik.greedforglory.kw.game.data.building.BuildingStat.*;

import java.util.EnumSet;

public class GoldHoardStats extends BaseBuildingStats {

    private static GoldHoardStats INSTANCE = new GoldHoardStats("THIRTEEN", "goldhoardstats.tab");

    public static GoldHoardStats get() {
        return INSTANCE;
    }

    protected GoldHoardStats(String maxLevel, String fileName) {
        // The base constructor takes fileName before maxLevel, the reverse of this constructor's order.
        super(fileName, maxLevel, EnumSet.of(HP, COST, TIME, EXP, KEEP_LEVEL, CAPACITY, TEXTURE, MODEL, GROUND_TEXTURE, BUILD_MODEL, BUILD_TEXTURE, BUILD_GROUND));
    }

}
