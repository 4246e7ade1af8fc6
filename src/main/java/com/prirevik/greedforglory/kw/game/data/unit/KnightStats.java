/*
 * Provides one knight stats instance, loaded from knightstats.tab. It has the standard combat,
 * cost and research columns plus dark texture, so darkTextures is allocated and filled alongside
 * textures.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class KnightStats extends BaseUnitStats {

    private static KnightStats instance = new KnightStats("SEVEN", "knightstats.tab");

    public static KnightStats getInstance() {
        return instance;
    }

    protected KnightStats(String key, String fileName) {
        super(fileName, key, EnumSet.of(UnitStatField.DAMAGE, UnitStatField.HP, UnitStatField.TRAINING_COST,
                        UnitStatField.RESEARCH_COST, UnitStatField.LIBRARY_LEVEL, UnitStatField.RESEARCH_TIME, UnitStatField.TEXTURE, UnitStatField.MODEL, UnitStatField.DARK_TEXTURE));
    }

}
