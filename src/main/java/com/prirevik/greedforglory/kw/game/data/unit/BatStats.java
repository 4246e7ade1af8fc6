/*
 * Holds the single bat stats instance, built from batstats.tab when the class loads. It keeps
 * damage, HP, library level, texture and model, so its cost and research-time arrays stay null.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class BatStats extends BaseUnitStats {

    private static BatStats instance = new BatStats("FOUR", "batstats.tab");

    public static BatStats getInstance() {
        return instance;
    }

    protected BatStats(String key, String fileName) {
        super(fileName, key, EnumSet.of(UnitStatField.DAMAGE, UnitStatField.HP,
                        UnitStatField.LIBRARY_LEVEL, UnitStatField.TEXTURE, UnitStatField.MODEL));
    }

}
