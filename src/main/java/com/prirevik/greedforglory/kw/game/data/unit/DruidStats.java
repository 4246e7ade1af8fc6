/*
 * Provides one druid stats instance, read from druidstats.tab at class initialisation. It has
 * damage, HP, costs, library level, research time, texture and model filled, and the other arrays
 * stay null.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class DruidStats extends BaseUnitStats {

    private static DruidStats instance = new DruidStats("FIVE", "druidstats.tab");

    public static DruidStats getInstance() {
        return instance;
    }

    protected DruidStats(String key, String fileName) {
        super(fileName, key, EnumSet.of(UnitStatField.DAMAGE, UnitStatField.HP, UnitStatField.TRAINING_COST,
                        UnitStatField.RESEARCH_COST, UnitStatField.LIBRARY_LEVEL, UnitStatField.RESEARCH_TIME, UnitStatField.TEXTURE, UnitStatField.MODEL));
    }

}
