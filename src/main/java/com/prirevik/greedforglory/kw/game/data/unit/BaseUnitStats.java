/*
 * Holds per-level unit stat tables. A subclass gives a data file, a key and the set of columns it
 * uses. The constructor allocates one array per chosen column, then loads the file so that each
 * parsed cell lands in its array at the row's level. Columns outside the chosen set keep null
 * arrays and are skipped on load, so readers must check a field for null before indexing it. The
 * no-argument constructor instead builds an empty instance with a level count of one and no
 * columns.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import com.prirevik.common.time.TimeUtil;
import com.prirevik.greedforglory.kw.game.data.BaseStats;

import java.util.EnumSet;

public abstract class BaseUnitStats extends BaseStats<UnitStatField> {

    /**
     * These are the columns this instance accepts. setCellAt checks this set, so cells for
     * unchosen columns never reach a null array.
     */
    private final EnumSet<UnitStatField> columns;
    /**
     * Each public array is indexed by level, and it is null when its column was not requested.
     */
    public final int[] damage;
    public final int[] hp;
    public final String[] textures;
    public final String[] models;
    public final int[] trainingCosts;
    public final int[] researchCosts;
    public final int[] libraryLevels;
    public final long[] researchTimes;
    public final String[] darkTextures;
    public final String[] winterTextures;
    public final int[] heals;

    protected BaseUnitStats(String fileName, String key, EnumSet<UnitStatField> columns) {
        super(key);
        this.columns = columns;
        // Arrays get maxLevel + 1 slots, so level numbers index them directly; maxLevel is read
        // after super(key) has run. For maxLevel 7, each array has 8 slots, numbered 0 through 7.
        this.damage = columns.contains(UnitStatField.DAMAGE) ? new int[this.maxLevel + 1] : null;
        this.hp = columns.contains(UnitStatField.HP) ? new int[this.maxLevel + 1] : null;
        this.textures = columns.contains(UnitStatField.TEXTURE) ? new String[this.maxLevel + 1] : null;
        this.models = columns.contains(UnitStatField.MODEL) ? new String[this.maxLevel + 1] : null;
        this.trainingCosts = columns.contains(UnitStatField.TRAINING_COST) ? new int[this.maxLevel + 1] : null;
        this.researchCosts = columns.contains(UnitStatField.RESEARCH_COST) ? new int[this.maxLevel + 1] : null;
        this.libraryLevels = columns.contains(UnitStatField.LIBRARY_LEVEL) ? new int[this.maxLevel + 1] : null;
        this.researchTimes = columns.contains(UnitStatField.RESEARCH_TIME) ? new long[this.maxLevel + 1] : null;
        this.darkTextures = columns.contains(UnitStatField.DARK_TEXTURE) ? new String[this.maxLevel + 1] : null;
        this.winterTextures = columns.contains(UnitStatField.WINTER_TEXTURE) ? new String[this.maxLevel + 1] : null;
        this.heals = columns.contains(UnitStatField.HEAL) ? new int[this.maxLevel + 1] : null;
        // Loading runs last so that any setCellAt call it triggers finds its array already
        // allocated. Moved above the allocations, it would write into null arrays.
        this.loadColumns(fileName, UnitStatField.class);
    }

    /**
     * Builds empty stats from super(1) and an empty column set. Every array is null, so setCellAt
     * ignores every cell.
     */
    public BaseUnitStats() {
        super(1);
        this.columns = EnumSet.noneOf(UnitStatField.class);
        this.damage = null;
        this.hp = null;
        this.textures = null;
        this.models = null;
        this.trainingCosts = null;
        this.researchCosts = null;
        this.libraryLevels = null;
        this.researchTimes = null;
        this.darkTextures = null;
        this.winterTextures = null;
        this.heals = null;
    }

    @Override
    protected void setCellAt(int level, UnitStatField column, String value) {
        // Cells for columns outside the chosen set are dropped without error. This guard is what
        // keeps the null arrays from being indexed.
        if (this.columns.contains(column)) {
            switch(column) {
                case DAMAGE:
                    this.damage[level] = Integer.parseInt(value);
                    break;
                case HP:
                    this.hp[level] = Integer.parseInt(value);
                    break;
                case TEXTURE:
                    this.textures[level] = value;
                    break;
                case MODEL:
                    this.models[level] = value;
                    break;
                case TRAINING_COST:
                    this.trainingCosts[level] = Integer.parseInt(value);
                    break;
                case RESEARCH_COST:
                    this.researchCosts[level] = Integer.parseInt(value);
                    break;
                case LIBRARY_LEVEL:
                    this.libraryLevels[level] = Integer.parseInt(value);
                    break;
                case RESEARCH_TIME:
                    // Research time is the only column stored as long, and it is parsed through
                    // TimeUtil.parseDuration instead of Integer.parseInt.
                    this.researchTimes[level] = TimeUtil.parseDuration(value);
                    break;
                case DARK_TEXTURE:
                    this.darkTextures[level] = value;
                    break;
                case WINTER_TEXTURE:
                    this.winterTextures[level] = value;
                    break;
                // HEAL is the last case, so it needs no break. A column with no case here changes
                // nothing.
                case HEAL:
                    this.heals[level] = Integer.parseInt(value);
            }

        }
    }
}
