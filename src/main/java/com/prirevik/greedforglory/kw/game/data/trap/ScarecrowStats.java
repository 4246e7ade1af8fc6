/*
 * Holds the single Scarecrow stats instance, loaded from scarecrowstats.tab with max star "FOUR".
 * It enables LIFESPAN and FEAR_DURATION but not X, and TrapStats.getXValue returns the lifespan
 * for SCARECROW, so the X value still has data.
 */
package com.prirevik.greedforglory.kw.game.data.trap;

import java.util.EnumSet;

/**
 * Holds stats about the Scarecrow trap.
 * 
 */
public class ScarecrowStats extends BaseTrapStats {

    private static ScarecrowStats instance = new ScarecrowStats("FOUR", "scarecrowstats.tab");
    
    public static ScarecrowStats getInstance() {
        return instance;
    }
    
    protected ScarecrowStats(String starLevel, String statsFile) {
        super(statsFile, starLevel, EnumSet.of(TrapStat.RESEARCH_COST, TrapStat.LIBRARY_LEVEL,
                TrapStat.RESEARCH_TIME, TrapStat.REFRESH_COST,
                TrapStat.LIFESPAN, TrapStat.FEAR_DURATION, TrapStat.TEXTURE, TrapStat.MODEL));
    }
}
