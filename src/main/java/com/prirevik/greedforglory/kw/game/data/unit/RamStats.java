/*
 * Holds one ram stats instance, loaded eagerly from ramstats.tab. It has damage, HP, training and
 * research costs, library level, research time, texture and model, and the other arrays stay null.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class RamStats extends BaseUnitStats {

    private static RamStats instance = new RamStats("FOUR", "ramstats.tab");

    public static RamStats getInstance() {
        return instance;
    }

    protected RamStats(String key, String fileName) {
        super(fileName, key, EnumSet.of(UnitStatField.DAMAGE, UnitStatField.HP, UnitStatField.TRAINING_COST,
                        UnitStatField.RESEARCH_COST, UnitStatField.LIBRARY_LEVEL, UnitStatField.RESEARCH_TIME, UnitStatField.TEXTURE, UnitStatField.MODEL));
    }

}
