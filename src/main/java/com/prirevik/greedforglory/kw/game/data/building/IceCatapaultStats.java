/*
 * Creates the single ice catapult stats instance when the class loads, from icecatapultstats.tab
 * with max level "SEVEN"; get() returns it. Its stat set includes DAMAGE, REFILL_COST and
 * SLOW_DOWN, but not CAPACITY or PRODUCTION.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import static com.prirevik.greedforglory.kw.game.data.building.BuildingStat.*;

import java.util.EnumSet;

public class IceCatapaultStats extends BaseBuildingStats {

    private static IceCatapaultStats INSTANCE = new IceCatapaultStats("SEVEN", "icecatapultstats.tab");

    public static IceCatapaultStats get() {
        return INSTANCE;
    }

    protected IceCatapaultStats(String maxLevel, String fileName) {
        // The base constructor takes fileName before maxLevel, the reverse of this constructor's order.
        super(fileName, maxLevel, EnumSet.of(DAMAGE, HP, COST, TIME, EXP, KEEP_LEVEL, REFILL_COST, SLOW_DOWN, TEXTURE, MODEL, GROUND_TEXTURE, BUILD_MODEL, BUILD_TEXTURE, BUILD_GROUND));
    }

}
