/*
 * Holds one healer stats instance from healerstats.tab. It requests HEAL in place of DAMAGE, so
 * heals is filled and damage stays null, with the usual cost, research and visual columns.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class HealerStats extends BaseUnitStats {

    private static HealerStats instance = new HealerStats("SIX", "healerstats.tab");

    public static HealerStats getInstance() {
        return instance;
    }

    protected HealerStats(String key, String fileName) {
        super(fileName, key, EnumSet.of(UnitStatField.HEAL, UnitStatField.HP, UnitStatField.TRAINING_COST,
                        UnitStatField.RESEARCH_COST, UnitStatField.LIBRARY_LEVEL, UnitStatField.RESEARCH_TIME, UnitStatField.TEXTURE, UnitStatField.MODEL));
    }

}
