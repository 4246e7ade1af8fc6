/*
 * Provides one dragon stats instance, read from dragonstats.tab when the class initialises. It has
 * the full combat, cost and research column set, while the heal, dark-texture and winter-texture
 * arrays stay null.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class DragonStats extends BaseUnitStats {

    private static DragonStats instance = new DragonStats("FIVE", "dragonstats.tab");

    public static DragonStats getInstance() {
        return instance;
    }

    protected DragonStats(String key, String fileName) {
        super(fileName, key, EnumSet.of(UnitStatField.DAMAGE, UnitStatField.HP, UnitStatField.TRAINING_COST,
                        UnitStatField.RESEARCH_COST, UnitStatField.LIBRARY_LEVEL, UnitStatField.RESEARCH_TIME, UnitStatField.TEXTURE, UnitStatField.MODEL));
    }

}
