/*
 * Holds the single Hot Oil stats instance, built when the class loads from hotoilstats.tab with
 * max star "SEVEN". It enables research, library, time, refresh, X, texture and model, so the
 * lifespan, fear, reveal and affected getters return their fallbacks.
 */
package com.prirevik.greedforglory.kw.game.data.trap;

import java.util.EnumSet;

/**
 * Holds stats about the Hot Oil trap.
 * 
 */
public class HotOilStats extends BaseTrapStats {

    private static HotOilStats instance = new HotOilStats("SEVEN", "hotoilstats.tab");
    
    public static HotOilStats getInstance() {
        return instance;
    }
    
    protected HotOilStats(String starLevel, String statsFile) {
        super(statsFile, starLevel, EnumSet.of(TrapStat.RESEARCH_COST, TrapStat.LIBRARY_LEVEL,
                TrapStat.RESEARCH_TIME, TrapStat.REFRESH_COST,
                TrapStat.X, TrapStat.TEXTURE, TrapStat.MODEL));
    }
}
