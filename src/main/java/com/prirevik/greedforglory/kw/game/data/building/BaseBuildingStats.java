/*
 * Holds per-level building stats as parallel arrays indexed by level, with one array for each
 * BuildingStat column a subclass asks for and null for the rest. The main constructor sets
 * maxLevel through BaseStats, sizes each requested array from it, then calls loadColumns, which
 * runs GeneralStats.loadTable and so calls setCellAt once per cell. setCellAt drops columns
 * outside the requested set, stores text columns as given and parses numeric ones. The arrays must
 * exist before loadColumns runs, since setCellAt writes into them.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import com.prirevik.common.time.TimeUtil;
import com.prirevik.greedforglory.kw.game.data.BaseStats;

import java.util.EnumSet;

public abstract class BaseBuildingStats extends BaseStats<BuildingStat> {
    /**
     * The set that decides which arrays exist; setCellAt checks it so a cell for an unrequested
     * column is skipped instead of hitting a null array.
     */
    private final EnumSet<BuildingStat> columns;
    /**
     * Each non-null array has length maxLevel + 1 so level n sits at index n; with maxLevel 15 an
     * array has 16 slots and indexes 1 to 15 are filled.
     */
    public final int[] damage;
    public final int[] hp;
    public final int[] cost;
    /**
     * A long array because it receives the result of TimeUtil.parseDuration rather than
     * Integer.parseInt.
     */
    public final long[] time;
    public final int[] exp;
    public final int[] keepLevel;
    public final String[] texture;
    public final String[] model;
    public final String[] groundTexture;
    public final String[] buildModel;
    public final String[] buildTexture;
    public final String[] buildGround;
    public final int[] refillCost;
    public final int[] slowDown;
    public final int[] capacity;
    public final int[] production;
    public final int[] boostCost;
    public final int[] unitQueue;
    public final String[] unlockedUnit;
    public final String[] connectorTexture;
    public final String[] connectorModel;
    public final String[] connectorGround;
    public final String[] textureCharred;
    public final String[] modelCharred;
    public final String[] textureWinter;
    public final String[] modelWinter;
    public final String[] darkTexture;

    /**
     * Stats contain property information for building levels
     * @param max Max allowed level of this building
     */
    protected BaseBuildingStats(String fileName, String max, EnumSet<BuildingStat> columns) {
        // Must run first: it sets maxLevel, which sizes every array below.
        super(max);

        this.columns = columns;
        // For level arrays, 0 level should not be used.
        this.damage = columns.contains(BuildingStat.DAMAGE) ? new int[this.maxLevel + 1] : null;
        this.hp = columns.contains(BuildingStat.HP) ? new int[this.maxLevel + 1] : null;
        this.cost = columns.contains(BuildingStat.COST) ? new int[this.maxLevel + 1] : null;
        this.time = columns.contains(BuildingStat.TIME) ? new long[this.maxLevel + 1] : null;
        this.exp = columns.contains(BuildingStat.EXP) ? new int[this.maxLevel + 1] : null;
        this.keepLevel = columns.contains(BuildingStat.KEEP_LEVEL) ? new int[this.maxLevel + 1] : null;
        this.texture = columns.contains(BuildingStat.TEXTURE) ? new String[this.maxLevel + 1] : null;
        this.model = columns.contains(BuildingStat.MODEL) ? new String[this.maxLevel + 1] : null;
        this.groundTexture = columns.contains(BuildingStat.GROUND_TEXTURE) ? new String[this.maxLevel + 1] : null;
        this.buildModel = columns.contains(BuildingStat.BUILD_MODEL) ? new String[this.maxLevel + 1] : null;
        this.buildTexture = columns.contains(BuildingStat.BUILD_TEXTURE) ? new String[this.maxLevel + 1] : null;
        this.buildGround = columns.contains(BuildingStat.BUILD_GROUND) ? new String[this.maxLevel + 1] : null;
        this.refillCost = columns.contains(BuildingStat.REFILL_COST) ? new int[this.maxLevel + 1] : null;
        this.slowDown = columns.contains(BuildingStat.SLOW_DOWN) ? new int[this.maxLevel + 1] : null;
        this.capacity = columns.contains(BuildingStat.CAPACITY) ? new int[this.maxLevel + 1] : null;
        this.production = columns.contains(BuildingStat.PRODUCTION) ? new int[this.maxLevel + 1] : null;
        this.boostCost = columns.contains(BuildingStat.BOOST_COST) ? new int[this.maxLevel + 1] : null;
        this.unitQueue = columns.contains(BuildingStat.UNIT_QUEUE) ? new int[this.maxLevel + 1] : null;
        this.unlockedUnit = columns.contains(BuildingStat.UNLOCKED_UNIT) ? new String[this.maxLevel + 1] : null;
        this.connectorTexture = columns.contains(BuildingStat.CONNECTOR_TEXTURE) ? new String[this.maxLevel + 1] : null;
        this.connectorModel = columns.contains(BuildingStat.CONNECTOR_MODEL) ? new String[this.maxLevel + 1] : null;
        this.connectorGround = columns.contains(BuildingStat.CONNECTOR_GROUND) ? new String[this.maxLevel + 1] : null;
        this.textureCharred = columns.contains(BuildingStat.TEXTURE_CHARRED) ? new String[this.maxLevel + 1] : null;
        this.modelCharred = columns.contains(BuildingStat.MODEL_CHARRED) ? new String[this.maxLevel + 1] : null;
        this.textureWinter = columns.contains(BuildingStat.TEXTURE_WINTER) ? new String[this.maxLevel + 1] : null;
        this.modelWinter = columns.contains(BuildingStat.MODEL_WINTER) ? new String[this.maxLevel + 1] : null;
        this.darkTexture = columns.contains(BuildingStat.DARK_TEXTURE) ? new String[this.maxLevel + 1] : null;

        // Runs last, after every array is assigned, so a constructed instance already holds the
        // file's data.
        this.loadColumns(fileName, BuildingStat.class);
    }

    /** Empty stats class */
    public BaseBuildingStats() {
        // With maxLevel 1 and an empty column set, setCellAt would return at its guard for any
        // column, and every array reference stays null.
        super(1);
        this.columns = EnumSet.noneOf(BuildingStat.class);
        this.damage = null;
        this.hp = null;
        this.cost = null;
        this.time = null;
        this.exp = null;
        this.keepLevel = null;
        this.texture = null;
        this.model = null;
        this.groundTexture = null;
        this.buildModel = null;
        this.buildTexture = null;
        this.buildGround = null;
        this.refillCost = null;
        this.slowDown = null;
        this.capacity = null;
        this.production = null;
        this.boostCost = null;
        this.unitQueue = null;
        this.unlockedUnit = null;
        this.connectorTexture = null;
        this.connectorModel = null;
        this.connectorGround = null;
        this.textureCharred = null;
        this.modelCharred = null;
        this.textureWinter = null;
        this.modelWinter = null;
        this.darkTexture = null;
    }

    @Override
    protected void setCellAt(int level, BuildingStat col, String value) {
        // Columns present in the file but not requested are ignored silently here.
        if (!this.columns.contains(col)) {
            return;
        }

        // Text columns are stored unchanged; numeric ones go through Integer.parseInt, so a
        // non-number throws NumberFormatException, which loadTable catches and logs, skipping the
        // rest of that level's row.
        switch (col) {
            case BUILD_GROUND:
                // A level above maxLevel throws ArrayIndexOutOfBoundsException here or in any case
                // below, and loadTable handles it the same way as a parse failure.
                this.buildGround[level] = value;
                break;
            case BUILD_MODEL:
                this.buildModel[level] = value;
                break;
            case BUILD_TEXTURE:
                this.buildTexture[level] = value;
                break;
            case BOOST_COST:
                this.boostCost[level] = Integer.parseInt(value);
                break;
            case CAPACITY:
                this.capacity[level] = Integer.parseInt(value);
                break;
            case COST:
                this.cost[level] = Integer.parseInt(value);
                break;
            case DAMAGE:
                this.damage[level] = Integer.parseInt(value);
                break;
            case EXP:
                this.exp[level] = Integer.parseInt(value);
                break;
            case GROUND_TEXTURE:
                this.groundTexture[level] = value;
                break;
            case HP:
                this.hp[level] = Integer.parseInt(value);
                break;
            case KEEP_LEVEL:
                this.keepLevel[level] = Integer.parseInt(value);
                break;
            case MODEL:
                this.model[level] = value;
                break;
            case PRODUCTION:
                this.production[level] = Integer.parseInt(value);
                break;
            case REFILL_COST:
                this.refillCost[level] = Integer.parseInt(value);
                break;
            case SLOW_DOWN:
                this.slowDown[level] = Integer.parseInt(value);
                break;
            case TEXTURE:
                this.texture[level] = value;
                break;
            case TIME:
                // Parsed by TimeUtil.parseDuration into the long time array.
                this.time[level] = TimeUtil.parseDuration(value);
                break;
            case UNIT_QUEUE:
                this.unitQueue[level] = Integer.parseInt(value);
                break;
            case UNLOCKED_UNIT:
                this.unlockedUnit[level] = value;
                break;
            case CONNECTOR_TEXTURE:
                this.connectorTexture[level] = value;
                break;
            case CONNECTOR_MODEL:
                this.connectorModel[level] = value;
                break;
            case CONNECTOR_GROUND:
                this.connectorGround[level] = value;
                break;
            case TEXTURE_CHARRED:
                this.textureCharred[level] = value;
                break;
            case MODEL_CHARRED:
                this.modelCharred[level] = value;
                break;
            case TEXTURE_WINTER:
                this.textureWinter[level] = value;
                break;
            case MODEL_WINTER:
                this.modelWinter[level] = value;
                break;
            case DARK_TEXTURE:
                this.darkTexture[level] = value;
                break;
            // A requested column with no case above is accepted but not stored anywhere.
            default:
                break;
        }
    }
}
