/*
 * Abstract holder for per-level trap stats, one array per column, indexed by level from 0 to
 * maxLevel. A subclass passes a table file, a max-star string and the set of columns it uses. The
 * constructor allocates arrays only for those columns and leaves the rest null, which TrapStats
 * reads as "none", before loading the table. setCellAt stores each cell, parsed, into its column's
 * array at the given level.
 */
package com.prirevik.greedforglory.kw.game.data.trap;

import com.prirevik.common.time.TimeUtil;
import com.prirevik.greedforglory.kw.game.data.BaseStats;

import java.util.EnumSet;

/**
 * Base class for stats about a trap. Individual kinds of traps will create their own
 * subclasses of this class to define the columns used for their own stats.
 * 
 */
public abstract class BaseTrapStats extends BaseStats<TrapStat> {
    /**
     * Decides which arrays exist and which cells setCellAt keeps; anything outside this set stays
     * null.
     */
    private final EnumSet<TrapStat> enabledColumns;
    public final int[] researchCosts;
    public final int[] libraryLevels;
    public final long[] researchTimes;
    public final int[] refreshCosts;
    public final int[] xValues;
    public final String[] textures;
    public final String[] models;
    public final String[] affectedTextures;
    public final String[] affectedModels;
    public final int[] lifespans;
    public final int[] fearDurations;
    public final int[] revealSeconds;
    
    
    protected BaseTrapStats(String tabFile, String maxStar, EnumSet<TrapStat> enabledColumns) {
        super(maxStar);
        this.enabledColumns = enabledColumns;

        // Sized maxLevel + 1 so that levels 0 through maxLevel can each be indexed directly.
        this.researchCosts = enabledColumns.contains(TrapStat.RESEARCH_COST) ? new int[this.maxLevel + 1] : null;
        this.libraryLevels = enabledColumns.contains(TrapStat.LIBRARY_LEVEL) ? new int[this.maxLevel + 1] : null;
        this.researchTimes = enabledColumns.contains(TrapStat.RESEARCH_TIME) ? new long[this.maxLevel + 1] : null;
        this.refreshCosts = enabledColumns.contains(TrapStat.REFRESH_COST) ? new int[this.maxLevel + 1] : null;
        this.xValues = enabledColumns.contains(TrapStat.X) ? new int[this.maxLevel + 1] : null;
        this.textures = enabledColumns.contains(TrapStat.TEXTURE) ? new String[this.maxLevel + 1] : null;
        this.models = enabledColumns.contains(TrapStat.MODEL) ? new String[this.maxLevel + 1] : null;
        this.affectedTextures = enabledColumns.contains(TrapStat.AFFECTED_TEXTURE) ? new String[this.maxLevel + 1] : null;
        this.affectedModels = enabledColumns.contains(TrapStat.AFFECTED_MODEL) ? new String[this.maxLevel + 1] : null;
        this.lifespans = enabledColumns.contains(TrapStat.LIFESPAN) ? new int[this.maxLevel + 1] : null;
        this.fearDurations = enabledColumns.contains(TrapStat.FEAR_DURATION) ? new int[this.maxLevel + 1] : null;
        this.revealSeconds = enabledColumns.contains(TrapStat.REVEAL_SECONDS) ? new int[this.maxLevel + 1] : null;

        // Runs last, after every enabled array is allocated, so cells stored through setCellAt
        // have an array to land in.
        this.loadColumns(tabFile, TrapStat.class);
    }

    /**
     * Has no columns, so every array is null, setCellAt keeps nothing and every TrapStats getter
     * falls back to -1, "" or null.
     */
    public BaseTrapStats() {
        super(1);
        enabledColumns = EnumSet.noneOf(TrapStat.class);
        this.researchCosts = null;
        this.libraryLevels = null;
        this.researchTimes = null;
        this.refreshCosts = null;
        this.xValues = null;
        this.textures = null;
        this.models = null;
        this.affectedTextures = null;
        this.affectedModels = null;
        this.lifespans = null;
        this.fearDurations = null;
        this.revealSeconds = null;
    }

    @Override
    protected void setCellAt(int level, TrapStat column, String value) {
        // This guard keeps writes off the null arrays of disabled columns. For example, Hot Oil
        // does not enable LIFESPAN, so a LIFESPAN cell is dropped.
        if (!this.enabledColumns.contains(column))
            return;

        switch (column) {
            case RESEARCH_COST:
                // A non-numeric cell throws NumberFormatException out of setCellAt.
                this.researchCosts[level] = Integer.parseInt(value);
                break;
            case LIBRARY_LEVEL:
                this.libraryLevels[level] = Integer.parseInt(value);
                break;
            case RESEARCH_TIME:
                // Stored as the long duration that TimeUtil.parseDuration returns, unlike the int
                // columns.
                this.researchTimes[level] = TimeUtil.parseDuration(value);
                break;
            case REFRESH_COST:
                this.refreshCosts[level] = Integer.parseInt(value);
                break;
            case X:
                this.xValues[level] = Integer.parseInt(value);
                break;
            case TEXTURE:
                this.textures[level] = value;
                break;
            case MODEL:
                this.models[level] = value;
                break;
            case AFFECTED_TEXTURE:
                this.affectedTextures[level] = value;
                break;
            case AFFECTED_MODEL:
                this.affectedModels[level] = value;
                break;
            case LIFESPAN:
                this.lifespans[level] = Integer.parseInt(value);
                break;
            case FEAR_DURATION:
                this.fearDurations[level] = Integer.parseInt(value);
                break;
            case REVEAL_SECONDS:
                this.revealSeconds[level] = Integer.parseInt(value);
                break;
            default:
                break;
        }
    }
}
