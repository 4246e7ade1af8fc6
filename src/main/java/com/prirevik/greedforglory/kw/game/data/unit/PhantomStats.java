/*
 * Provides one phantom stats instance, loaded eagerly from phantomstats.tab. It has damage, HP,
 * training and research costs, library level, research time, texture and model, and the other
 * arrays stay null.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class PhantomStats extends BaseUnitStats {

    private static PhantomStats instance = new PhantomStats("FIVE", "phantomstats.tab");

    public static PhantomStats getInstance() {
        return instance;
    }

    protected PhantomStats(String key, String fileName) {
        super(fileName, key, EnumSet.of(UnitStatField.DAMAGE, UnitStatField.HP, UnitStatField.TRAINING_COST,
                        UnitStatField.RESEARCH_COST, UnitStatField.LIBRARY_LEVEL, UnitStatField.RESEARCH_TIME, UnitStatField.TEXTURE, UnitStatField.MODEL));
    }

}
