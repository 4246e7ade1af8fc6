/*
 * Holds the single human worker stats instance from humanworkerstats.tab. Only model, texture and
 * winter texture are loaded, and every combat and cost array is null.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class HumanWorkerStats extends BaseUnitStats {

    private static HumanWorkerStats instance = new HumanWorkerStats("ONE", "humanworkerstats.tab");

    public static HumanWorkerStats getInstance() {
        return instance;
    }

    protected HumanWorkerStats(String key, String fileName) {
        super(fileName, key, EnumSet.of(UnitStatField.MODEL, UnitStatField.TEXTURE, UnitStatField.WINTER_TEXTURE));
    }
}
