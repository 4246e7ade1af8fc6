/*
 * Holds the single Snap Vines stats instance, loaded from snapvinesstats.tab with max star "SIX".
 * It is the only subclass enabling AFFECTED_TEXTURE and AFFECTED_MODEL, so other traps get null
 * from getAffectedTexture and getAffectedModel.
 */
package com.prirevik.greedforglory.kw.game.data.trap;

import java.util.EnumSet;

/**
 * Holds stats about the Snap Vines trap.
 * 
 */
public class SnapVinesStats extends BaseTrapStats {

    private static SnapVinesStats instance = new SnapVinesStats("SIX", "snapvinesstats.tab");
    
    public static SnapVinesStats getInstance() {
        return instance;
    }
    
    protected SnapVinesStats(String starLevel, String statsFile) {
        super(statsFile, starLevel, EnumSet.of(TrapStat.RESEARCH_COST, TrapStat.LIBRARY_LEVEL,
                TrapStat.RESEARCH_TIME, TrapStat.REFRESH_COST,
                TrapStat.X, TrapStat.TEXTURE, TrapStat.MODEL,
                TrapStat.AFFECTED_TEXTURE, TrapStat.AFFECTED_MODEL));
    }
}
