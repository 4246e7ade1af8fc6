/*
 * Holds one halfling stats instance, loaded eagerly from dwarvenpillagerstats.tab. It has damage,
 * HP, training and research costs, library level, research time, texture and model, and the other
 * arrays stay null.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class HalflingStats extends BaseUnitStats {

    private static HalflingStats instance = new HalflingStats("SEVEN", "dwarvenpillagerstats.tab");

    public static HalflingStats getInstance() {
        return instance;
    }

    protected HalflingStats(String key, String fileName) {
        super(fileName, key, EnumSet.of(UnitStatField.DAMAGE, UnitStatField.HP, UnitStatField.TRAINING_COST,
                        UnitStatField.RESEARCH_COST, UnitStatField.LIBRARY_LEVEL, UnitStatField.RESEARCH_TIME, UnitStatField.TEXTURE, UnitStatField.MODEL));
    }

}
