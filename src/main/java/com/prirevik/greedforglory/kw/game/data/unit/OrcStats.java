/*
 * Holds one orc stats instance from orcstats.tab. Only model and texture are loaded, so every
 * other array stays null.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class OrcStats extends BaseUnitStats {

    private static OrcStats instance = new OrcStats("ONE", "orcstats.tab");

    public static OrcStats getInstance() {
        return instance;
    }

    protected OrcStats(String key, String fileName) {
        super(fileName, key, EnumSet.of(UnitStatField.MODEL, UnitStatField.TEXTURE));
    }

}
