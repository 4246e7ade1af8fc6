/*
 * Exposes one archer stats instance, loaded from elvenarcherstats.tab when the class initialises,
 * with the standard combat, cost, research, texture and model columns.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class ArcherStats extends BaseUnitStats {

    private static ArcherStats instance = new ArcherStats("SEVEN", "elvenarcherstats.tab");

    public static ArcherStats getInstance() {
        return instance;
    }

    protected ArcherStats(String key, String fileName) {
        // The base constructor takes the file name first and the key second, the reverse of this
        // constructor's order.
        super(fileName, key, EnumSet.of(UnitStatField.DAMAGE, UnitStatField.HP, UnitStatField.TRAINING_COST,
                        UnitStatField.RESEARCH_COST, UnitStatField.LIBRARY_LEVEL, UnitStatField.RESEARCH_TIME, UnitStatField.TEXTURE, UnitStatField.MODEL));
    }

}
