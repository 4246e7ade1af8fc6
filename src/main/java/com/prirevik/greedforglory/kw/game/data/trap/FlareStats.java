/*
 * Holds the single Flare stats instance, built eagerly when the class loads from flarestats.tab
 * with max star "FIVE". It is the only subclass enabling REVEAL_SECONDS, so getRevealMillis has
 * data for it. Note that the constructor takes the star level first but passes the file first to
 * the superclass.
 */
package com.prirevik.greedforglory.kw.game.data.trap;

import java.util.EnumSet;

/**
 * Holds stats about the Flare trap.
 * 
 */
public class FlareStats extends BaseTrapStats {

    private static FlareStats instance = new FlareStats("FIVE", "flarestats.tab");
    
    public static FlareStats getInstance() {
        return instance;
    }
    
    protected FlareStats(String starLevel, String statsFile) {
        super(statsFile, starLevel, EnumSet.of(TrapStat.RESEARCH_COST, TrapStat.LIBRARY_LEVEL,
                TrapStat.RESEARCH_TIME, TrapStat.REFRESH_COST, TrapStat.REVEAL_SECONDS,
                TrapStat.X, TrapStat.TEXTURE, TrapStat.MODEL));
    }
}
