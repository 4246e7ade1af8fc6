/*
 * Holds the single brute stats instance, loaded eagerly from cavetrollstats.tab. It has damage,
 * HP, training and research costs, library level, research time, texture and model columns.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class BruteStats extends BaseUnitStats {

    private static BruteStats instance = new BruteStats("SEVEN", "cavetrollstats.tab");

    public static BruteStats getInstance() {
        return instance;
    }

    protected BruteStats(String key, String fileName) {
        super(fileName, key, EnumSet.of(UnitStatField.DAMAGE, UnitStatField.HP, UnitStatField.TRAINING_COST,
                        UnitStatField.RESEARCH_COST, UnitStatField.LIBRARY_LEVEL, UnitStatField.RESEARCH_TIME, UnitStatField.TEXTURE, UnitStatField.MODEL));
    }

}
