/*
 * Holds one goblin maniac stats instance loaded from goblinmaniacstats.tab. It has the standard
 * combat, cost and research columns plus winter texture, so winterTextures is the one extra array
 * allocated.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class GoblinManiacStats extends BaseUnitStats {

    private static GoblinManiacStats instance = new GoblinManiacStats("SEVEN", "goblinmaniacstats.tab");

    public static GoblinManiacStats getInstance() {
        return instance;
    }

    protected GoblinManiacStats(String key, String fileName) {
        super(fileName, key, EnumSet.of(UnitStatField.DAMAGE, UnitStatField.HP, UnitStatField.TRAINING_COST,
                        UnitStatField.RESEARCH_COST, UnitStatField.LIBRARY_LEVEL, UnitStatField.RESEARCH_TIME, UnitStatField.TEXTURE, UnitStatField.MODEL,
                        UnitStatField.WINTER_TEXTURE));
    }

}
