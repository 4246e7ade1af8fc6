package com.prirevik.greedforglory.kw.game.data.trap;

import com.prirevik.common.logging.LogUtil;
import com.prirevik.common.data.TableLoader;
import com.prirevik.greedforglory.kw.game.data.unit.AttackLoc;
import com.prirevik.greedforglory.battle.TrapType;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;

/**
 * Trap stats.
 * 
 */
public class TrapStats {

    /**
     * Per-type values are read from trapstats.tab at class init. Per-level values come from each
     * trap's BaseTrapStats held in trapStats.
     */
    private static final Log log = LogUtil.getLog();

    private static final EnumMap<TrapType, Integer> keepLevels = new EnumMap<TrapType, Integer>(TrapType.class);
    private static final EnumMap<TrapType, Integer> supplies = new EnumMap<TrapType, Integer>(TrapType.class);
    private static final EnumMap<TrapType, Integer> ammos = new EnumMap<TrapType, Integer>(TrapType.class);
    private static final EnumMap<TrapType, Float> triggerRadii = new EnumMap<TrapType, Float>(TrapType.class);
    private static final EnumMap<TrapType, Float> splashRadii = new EnumMap<TrapType, Float>(TrapType.class);
    private static final EnumMap<TrapType, AttackLoc> attackTargets = new EnumMap<TrapType, AttackLoc>(TrapType.class);
    /**
     * Every per-level getter below reads its BaseTrapStats from this map.
     */
    private static final EnumMap<TrapType, BaseTrapStats> trapStats = new TrapStatsMap(TrapType.class);

    static {
        Map<TrapType, Map<TrapAttribute, String>> map =
                TableLoader.loadTable(TableLoader.getBasePath(TrapStats.class) + "trapstats.tab", TrapAttribute.class, TrapType.class);

        // Go through each type and set the data for it
        for (TrapType key : TrapType.values()) {
            // Every type is checked, and a missing row is logged while that type stays out of
            // these maps.
            Map<TrapAttribute, String> row = map.get(key);
            if (row == null) {
                log.error("Missing row in trapstats.tab for " + key);
            } else {
                // A parse failure midway keeps the columns stored before it and skips the rest for
                // this type.
                try {
                    keepLevels.put(key, Integer.parseInt(row.get(TrapAttribute.KEEP_LEVEL)));
                    supplies.put(key, Integer.parseInt(row.get(TrapAttribute.SUPPLY)));
                    ammos.put(key, Integer.parseInt(row.get(TrapAttribute.AMMO)));
                    triggerRadii.put(key, Float.parseFloat(row.get(TrapAttribute.TRIGGER_RADIUS)));
                    splashRadii.put(key, Float.parseFloat(row.get(TrapAttribute.SPLASH_RADIUS)));
                    attackTargets.put(key, AttackLoc.valueOf(row.get(TrapAttribute.ATTACK_TARGET)));
                } catch (Exception e) {
                    log.error("Problem reading in row in trapstats.tab for type: " + key, e);
                }
            }
        }
    }

    public static int getKeepLevel(TrapType trapType) {
        // Unboxing throws NullPointerException for a type whose row was missing or did not reach
        // this column.
        return keepLevels.get(trapType);
    }

    public static int getSupply(TrapType trapType) {
        return supplies.get(trapType);
    }

    public static int getAmmo(TrapType trapType) {
        return ammos.get(trapType);
    }

    public static float getTriggerRadius(TrapType trapType) {
        return triggerRadii.get(trapType);
    }

    public static float getSplashRadius(TrapType trapType) {
        return splashRadii.get(trapType);
    }

    public static AttackLoc getAttackTarget(TrapType trapType) {
        return attackTargets.get(trapType);
    }


    /**
     * Returns the research cost for the given level of this trap, or -1 if it has none.
     */
    public static int getResearchCost(TrapType trapType, int level) {
        BaseTrapStats stats = trapStats.get(trapType);
        // The level must lie in 0 to getMaxLevel(trapType), or the array read throws
        // ArrayIndexOutOfBoundsException.
        return stats.researchCosts != null ? stats.researchCosts[level] : -1;
    }
    
    /**
     * Returns the library level required for the given level of this trap, or -1 if
     * it has none.
     */
    public static int getLibraryLevel(TrapType trapType, int level) {
        BaseTrapStats stats = trapStats.get(trapType);
        return stats.libraryLevels != null ? stats.libraryLevels[level] : -1;
    }
    
    /**
     * Returns the research time for the given level of this trap, or -1 if it has none.
     */
    public static long getResearchTime(TrapType trapType, int level) {
        BaseTrapStats stats = trapStats.get(trapType);
        return stats.researchTimes != null ? stats.researchTimes[level] : -1L;
    }
    
    /**
     * Returns the refresh cost for the given level of this trap, or -1 if it has none.
     */
    public static int getRefreshCost(TrapType trapType, int level) {
        BaseTrapStats stats = trapStats.get(trapType);
        return stats.refreshCosts != null ? stats.refreshCosts[level] : -1;
    }
    
    /**
     * Returns the "X" value for this trap type. Scarecrows use their lifespan when
     * they have one; otherwise the X column is used, or -1 if there is none.
     */
    public static int getXValue(TrapType trapType, int level) {
        BaseTrapStats stats = trapStats.get(trapType);
        
        // The scarecrow lifespan takes priority. Without one, the scarecrow falls through to the X
        // column like other traps.
        switch (trapType) {
            case SCARECROW:
                if (stats.lifespans != null) {
                    return stats.lifespans[level];
                }
                break;
            default:
                break;
        }
        
        return stats.xValues != null ? stats.xValues[level] : -1;
    }
    
    /**
     * Returns the "X" value for Snap Vines traps, or -1 for other trap types.
     */
    public static int getSnapVinesXValue(TrapType trapType, int level) {
        // Other types return -1 even when they have an X column.
        if (trapType == TrapType.SNAP_VINES) {
            BaseTrapStats stats = trapStats.get(trapType);
            return stats.xValues != null ? stats.xValues[level] : -1;
        }
        
        return -1;
    }
    
    /**
     * Returns the largest valid level for any given trap type.
     */
    public static int getMaxLevel(TrapType trapType) {
        BaseTrapStats stats = trapStats.get(trapType);
        // The highest level accepted by the per-level getters here.
        return stats.maxLevel;
    }
    
    /**
     * Returns the lifespan for the given level of this trap, or -1 if it has none.
     */
    public static int getLifespan(TrapType trapType, int level) {
        BaseTrapStats stats = trapStats.get(trapType);
        return stats.lifespans != null ? stats.lifespans[level] : -1;
    }
    
    /**
     * Returns the fear duration in milliseconds, or -1 if the trap has none.
     */
    public static int getFearDurationMillis(TrapType trapType, int level) {
        BaseTrapStats stats = trapStats.get(trapType);
        // Seconds times 1000, e.g. 5 gives 5000. The int cast stays exact only up to 2,147,483
        // seconds.
        return stats.fearDurations != null ? (int)TimeUnit.SECONDS.toMillis(stats.fearDurations[level]) : -1;
    }
    
    /**
     * Returns the reveal duration in milliseconds, or -1 if the trap has none.
     */
    public static int getRevealMillis(TrapType trapType, int level) {
        BaseTrapStats stats = trapStats.get(trapType);
        return stats.revealSeconds != null ? (int)TimeUnit.SECONDS.toMillis(stats.revealSeconds[level]) : -1;
    }
    
    public static String getTexture(TrapType trapType, int level) {
        BaseTrapStats stats = trapStats.get(trapType);
        // A missing texture or model column gives an empty string, unlike the affected columns,
        // which give null.
        return stats.textures != null ? stats.textures[level] : "";
    }
    
    public static String getModel(TrapType trapType, int level) {
        BaseTrapStats stats = trapStats.get(trapType);
        return stats.models != null ? stats.models[level] : "";
    }
    
    /**
     * Returns the texture for affected troops, or null if the trap has none.
     */
    public static String getAffectedTexture(TrapType trapType, int level) {
        BaseTrapStats stats = trapStats.get(trapType);
        return stats.affectedTextures != null ? stats.affectedTextures[level] : null;
    }
    
    public static String getAffectedModel(TrapType trapType, int level) {
        BaseTrapStats stats = trapStats.get(trapType);
        return stats.affectedModels != null ? stats.affectedModels[level] : null;
    }
    
    /**
     * Returns true iff the given trap type is Hot Oil or Scarecrow.
     */
    public static boolean isOilOrScarecrow(TrapType type) {
        switch (type) {
            case HOT_OIL:
            case SCARECROW:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * Returns true iff the given trap type is Flare, Scarecrow, Snap Vines or Spike.
     */
    public static boolean isTriggeredTrap(TrapType type) {
        switch (type) {
            case FLARE:
            case SCARECROW:
            case SNAP_VINES:
            case SPIKE:
                return true;
            default:
                return false;
        }
    }
}
