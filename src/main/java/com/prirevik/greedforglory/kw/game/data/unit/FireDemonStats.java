/*
 * Provides one fire demon stats instance, loaded eagerly from firedemonstats.tab. It has damage,
 * HP, training and research costs, library level, research time, texture and model columns, and
 * the remaining arrays stay null.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class FireDemonStats extends BaseUnitStats {

    private static FireDemonStats instance = new FireDemonStats("FIVE", "firedemonstats.tab");

    public static FireDemonStats getInstance() {
        return instance;
    }

    protected FireDemonStats(String key, String fileName) {
        super(fileName, key, EnumSet.of(UnitStatField.DAMAGE, UnitStatField.HP, UnitStatField.TRAINING_COST,
                        UnitStatField.RESEARCH_COST, UnitStatField.LIBRARY_LEVEL, UnitStatField.RESEARCH_TIME, UnitStatField.TEXTURE, UnitStatField.MODEL));
    }

}
