/*
 * Holds one kingdom builder stats instance from kingdombuilderstats.tab. Only model and texture
 * columns are loaded, so every other array is null.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class KingdomBuilderStats extends BaseUnitStats {

    private static KingdomBuilderStats instance = new KingdomBuilderStats("ONE", "kingdombuilderstats.tab");

    public static KingdomBuilderStats getInstance() {
        return instance;
    }

    protected KingdomBuilderStats(String key, String fileName) {
        super(fileName, key, EnumSet.of(UnitStatField.MODEL, UnitStatField.TEXTURE));
    }

}
