/*
 * Provides one griffin stats instance, read from griffinriderstats.tab when the class initialises.
 * It has damage, HP, both costs, library level, research time, texture and model, and the other
 * arrays stay null.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class GriffinStats extends BaseUnitStats {

    private static GriffinStats instance = new GriffinStats("SEVEN", "griffinriderstats.tab");

    public static GriffinStats getInstance() {
        return instance;
    }

    protected GriffinStats(String key, String fileName) {
        super(fileName, key, EnumSet.of(UnitStatField.DAMAGE, UnitStatField.HP, UnitStatField.TRAINING_COST,
                        UnitStatField.RESEARCH_COST, UnitStatField.LIBRARY_LEVEL, UnitStatField.RESEARCH_TIME, UnitStatField.TEXTURE, UnitStatField.MODEL));
    }

}
