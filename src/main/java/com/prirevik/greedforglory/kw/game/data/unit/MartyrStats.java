/*
 * Holds one martyr stats instance, read from martyrstats.tab at class initialisation. It has
 * damage, HP, both costs, library level, research time, texture and model, and the other arrays
 * stay null.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class MartyrStats extends BaseUnitStats {

    private static MartyrStats instance = new MartyrStats("THREE", "martyrstats.tab");

    public static MartyrStats getInstance() {
        return instance;
    }

    protected MartyrStats(String key, String fileName) {
        super(fileName, key, EnumSet.of(UnitStatField.DAMAGE, UnitStatField.HP, UnitStatField.TRAINING_COST,
                        UnitStatField.RESEARCH_COST, UnitStatField.LIBRARY_LEVEL, UnitStatField.RESEARCH_TIME, UnitStatField.TEXTURE, UnitStatField.MODEL));
    }

}
