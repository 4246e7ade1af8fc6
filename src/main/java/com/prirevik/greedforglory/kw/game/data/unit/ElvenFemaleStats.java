/*
 * Holds the single elven female stats instance from elvenfemalestats.tab. Only model, texture and
 * winter texture are loaded, so every combat, cost and research array is null.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class ElvenFemaleStats extends BaseUnitStats {

    private static ElvenFemaleStats instance = new ElvenFemaleStats("ONE", "elvenfemalestats.tab");

    public static ElvenFemaleStats getInstance() {
        return instance;
    }

    protected ElvenFemaleStats(String key, String fileName) {
        super(fileName, key, EnumSet.of(UnitStatField.MODEL, UnitStatField.TEXTURE, UnitStatField.WINTER_TEXTURE));
    }

}
