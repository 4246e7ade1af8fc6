/*
 * Holds the single Spike stats instance, loaded from spikestats.tab with max star "SIX". It
 * enables the same columns as Hot Oil, so its lifespan, fear, reveal and affected getters return
 * their fallbacks.
 */
package com.prirevik.greedforglory.kw.game.data.trap;

import java.util.EnumSet;

/**
 * Holds stats about the Spike trap.
 * 
 */
public class SpikeStats extends BaseTrapStats {

    private static SpikeStats instance = new SpikeStats("SIX", "spikestats.tab");
    
    public static SpikeStats getInstance() {
        return instance;
    }
    
    protected SpikeStats(String starLevel, String statsFile) {
        super(statsFile, starLevel, EnumSet.of(TrapStat.RESEARCH_COST, TrapStat.LIBRARY_LEVEL,
                TrapStat.RESEARCH_TIME, TrapStat.REFRESH_COST,
                TrapStat.X, TrapStat.TEXTURE, TrapStat.MODEL));
    }
}
