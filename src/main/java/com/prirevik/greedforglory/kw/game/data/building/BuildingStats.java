/*
 * Holds static stats for every building type and answers lookups by type, by level, and sometimes
 * by biome or player. A first static block reads three tab files from the class's base path into
 * per-type EnumMaps: limits by town center level, then category, cost type, size and projectile,
 * then defense attack stats. It then builds the category lists by hand, and a second block fills
 * projectile offsets and reload times. Per-level numbers, textures and models come from the
 * BaseBuildingStats in statsByType, indexed directly by level. A missing array gives -1, an empty
 * string or null, and biome asset lookups fall back through dark, charred and winter variants to
 * the regular one.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.data.TableLoader;
import com.prirevik.common.logging.LogUtil;
import com.prirevik.common.parse.ParseUtil;
import com.prirevik.common.util.Pair;
import com.prirevik.greedforglory.kw.game.EventSchedule;
import com.prirevik.greedforglory.kw.game.data.Level2;
import com.prirevik.greedforglory.kw.game.data.unit.AttackLoc;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.ProjectileType;
import com.prirevik.greedforglory.battle.Biome;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.EntityId;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.assets.EnumHelper;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;

public class BuildingStats {
    private static final Log LOG = LogUtil.getLog();

    /**
     * Indexed directly by town center level, so it has maxLevel + 1 slots; slot 0 is never
     * allocated. The size is read from TownCenterStats when this class initializes, so that data
     * must be loadable first.
     */
    private static final Map<BuildingType, Integer>[] buildingLimits = (Map<BuildingType, Integer>[]) new EnumMap[TownCenterStats.getInstance().maxLevel + 1];
    /**
     * Each per-type map here is filled once by the static block. A type whose row is missing or
     * fails to parse has no entry, and the getters that unbox from these maps need one.
     */
    private static final Map<BuildingType, BuildingCategory> categories = new EnumMap<>(BuildingType.class);
    private static final Map<BuildingType, ResourceType> costTypes = new EnumMap<>(BuildingType.class);
    private static final Map<BuildingType, Pair<Integer, Integer>> sizes = new EnumMap<>(BuildingType.class);
    /**
     * Also seeded by hand for KINGDOM_CASTLE before the tables load, in addition to the rows of
     * defensebuildingstats.tab.
     */
    private static final Map<BuildingType, Float> ranges = new EnumMap<>(BuildingType.class);
    private static final Map<BuildingType, Float> minRanges = new EnumMap<>(BuildingType.class);
    /**
     * Milliseconds between attacks, converted from the table's seconds when loading.
     */
    private static final Map<BuildingType, Long> attackSpeeds = new EnumMap<>(BuildingType.class);
    private static final Map<BuildingType, AttackMode> damageTypes = new EnumMap<>(BuildingType.class);
    private static final Map<BuildingType, AttackLoc> attackTargets = new EnumMap<>(BuildingType.class);
    private static final Map<BuildingType, Float> splashRadii = new EnumMap<>(BuildingType.class);
    private static final Map<BuildingType, Integer> ammoCounts = new EnumMap<>(BuildingType.class);
    private static final Map<BuildingType, ProjectileType> projectiles = new EnumMap<>(BuildingType.class);
    /**
     * Built by hand at the end of the first static block, independently of the CATEGORY column
     * stored in categories.
     */
    private static final Map<BuildingCategory, Array<BuildingType>> buildingsByCategory = new EnumMap<>(BuildingCategory.class);


    /**
     * Per-type holder of level arrays. Every per-level getter below takes an array field from the
     * entry for its type and indexes it with the level as given, with no bounds check.
     */
    private static final EnumMap<BuildingType, BaseBuildingStats> statsByType = new BuildingStatsMap(BuildingType.class);

    /**
     * Only WALL gets a bonus, the player's wall capacity, and only with a non-null player. For
     * example, a table limit of 100 plus a wall capacity of 25 gives 125. The level must be a
     * filled slot (1 to the town center max level), and the type must have a parsed value there
     * for the unboxing to succeed.
     */
    public static int getLimit(BuildingType t, int level, Player p) {
        int bonus = 0;
        switch (t) {
        case WALL:
            if (p != null)
                bonus = p.getWallCapacity();
            break;
        }
        return buildingLimits[level].get(t) + bonus;
    }

    public static BuildingCategory getCategory(BuildingType t) {
        return categories.get(t);
    }

    /**
     * Returns null for any category other than RESOURCES, ARMY and DEFENSES, the only three put
     * into buildingsByCategory.
     */
    public static Iterable<BuildingType> getBuildingsInCategory(BuildingCategory buildingCategory) {
        return buildingsByCategory.get(buildingCategory);
    }

    public static ResourceType getCostType(BuildingType t) {
        return costTypes.get(t);
    }

    public static Pair<Integer, Integer> getSize(BuildingType t) {
        return sizes.get(t);
    }

    public static ProjectileType getProjectileType(BuildingType type) {
        return projectiles.get(type);
    }

    /**
     * Holds the same eight types as towerTypes but uses a switch with no field access. The static
     * block calls it before towerTypes is assigned, since static initializers run in textual
     * order.
     */
    public static boolean isDefenseBuilding(BuildingType t) {
        switch (t) {
        case BALLISTA:
        case ARCHER_TOWER:
        case TREBUCHET:
        case WIZARD_ROCKETS:
        case WIZARD_SPIRE:
        case POISON_DART_TOWER:
        case ICE_CATAPULT:
        case EYE_TOWER:
            return true;
        default:
            return false;
        }
    }

    public static AttackMode getDefenseDamageType(BuildingType t) {
        return damageTypes.get(t);
    }

    public static AttackLoc getAttackTargetType(BuildingType t) {
        return attackTargets.get(t);
    }

    /**
     * Types with no defense row get 0 instead of null; KINGDOM_CASTLE still has its hand-seeded
     * value.
     */
    public static float getRange(BuildingType t) {
        Float range = ranges.get(t);
        if (range == null) {
            return 0;
        } else {
            return range;
        }
    }

    public static float getMinRange(BuildingType t) {
        Float range = minRanges.get(t);
        if (range == null) {
            return 0;
        } else {
            return range;
        }
    }

    /**
     * Unboxes the stored value, so the type needs a parsed defense row. Unlike getRange, there is
     * no 0 fallback; the same precondition holds for getSplashRadius and getAmmo.
     */
    public static long getAttackSpeedMillis(BuildingType t) {
        return attackSpeeds.get(t);
    }

    public static float getSplashRadius(BuildingType t) {
        return splashRadii.get(t);
    }

    public static int getAmmo(BuildingType t) {
        return ammoCounts.get(t);
    }

    static {
        // Seeded before the tables load. If defensebuildingstats.tab had a KINGDOM_CASTLE row,
        // reading its RANGE would replace this value.
        ranges.put(BuildingType.KINGDOM_CASTLE, 12f);

        // All three tables are loaded from this base path. Each result maps a building type to a
        // row keyed by a column enum, holding raw strings that are parsed below.
        String path = TableLoader.getBasePath(BuildingStats.class);

         {
            Map<BuildingType, Map<Level2, String>> buildingLimitTable = TableLoader.loadTable(path + "buildinglimits.tab", Level2.class, BuildingType.class);
            // Allocates a map for every reachable level before any row is parsed, because the
            // parse loop writes into them by level.
            for (int i = 1; i <= TownCenterStats.getInstance().maxLevel; i++) {
                buildingLimits[i] = new EnumMap<>(BuildingType.class);
            }

            // A missing row is logged, and the type gets no limit at any level.
            for (BuildingType type : BuildingType.values()) {
                Map<Level2, String> buildingRow = buildingLimitTable.get(type);
                if (buildingRow == null) {
                    LOG.error("Missing row in buildinglimits.tab for " + type);
                    continue;
                }

                // The try wraps the whole level loop. One unparsable cell stops the remaining
                // levels of that type, which stay absent, and parsing moves on to the next type.
                try {
                    for (Level2 level : Level2.values()) {
                        // Levels of zero or below have no slot in buildingLimits and are skipped.
                        if (level.getLevel() <= 0) {
                            continue;
                        }
                        String numberStr = buildingRow.get(level);
                        if (numberStr == null) {
                            // A missing column is reported only for levels the town center can
                            // reach. Higher Level2 columns may be left out of the file without an
                            // error.
                            if (level.getLevel() <= TownCenterStats.getInstance().maxLevel)
                                LOG.error("Missing col in buildinglimits.tab for " + level);
                        } else
                            buildingLimits[level.getLevel()].put(type, Integer.parseInt(numberStr));
                    }
                } catch (Exception e) {
                    LOG.error("Problem reading in row in buildinglimits.tab for type: " + type, e);
                }
            }
        }

        {
            Map<BuildingType, Map<BuildingProperty, String>> table = TableLoader
                    .loadTable(path + "buildingstats.tab", BuildingProperty.class, BuildingType.class);

            // Unlike the defense table, a missing row here is always logged, whatever the type.
            for (BuildingType type : BuildingType.values()) {
                Map<BuildingProperty, String> buildingRow = table.get(type);
                if (buildingRow == null) {
                    LOG.error("Missing row in buildingstats.tab for " + type);
                    continue;
                }

                try {
                    // The four puts run in order, so an exception part way through leaves the
                    // earlier maps set and the later ones empty for that type. Enum valueOf throws
                    // on a null or unknown cell, and the catch logs it.
                    categories.put(type, BuildingCategory.valueOf(buildingRow.get(BuildingProperty.CATEGORY)));
                    costTypes.put(type, ResourceType.valueOf(buildingRow.get(BuildingProperty.COST_TYPE)));
                    sizes.put(type, ParseUtil.parseIntPair(buildingRow.get(BuildingProperty.SIZE)));
                    projectiles.put(type, ProjectileType.valueOf(buildingRow.get(BuildingProperty.PROJECTILE)));
                } catch (Exception e) {
                    LOG.error("Problem reading in row in buildingstats.tab for type: " + type, e);
                }
            }
        }

        {
            Map<BuildingType, Map<TowerAttackStat, String>> defBuildings = TableLoader
                    .loadTable(path + "defensebuildingstats.tab", TowerAttackStat.class, BuildingType.class);
            for (BuildingType type : BuildingType.values()) {
                Map<TowerAttackStat, String> buildingRow = defBuildings.get(type);
                // Non-defense types normally have no row here and are skipped silently. Only the
                // eight types accepted by isDefenseBuilding log when missing.
                if (buildingRow == null) {
                    if (isDefenseBuilding(type))
                        LOG.error("Missing row in defensebuildingstats.tab for " + type);
                    continue;
                }

                try {
                    damageTypes.put(type, AttackMode.valueOf(buildingRow.get(TowerAttackStat.DAMAGE_TYPE)));
                    attackTargets.put(type, AttackLoc.valueOf(buildingRow.get(TowerAttackStat.ATTACK_TARGET)));
                    ranges.put(type, Float.parseFloat(buildingRow.get(TowerAttackStat.RANGE)));
                    minRanges.put(type, Float.parseFloat(buildingRow.get(TowerAttackStat.MIN_RANGE)));
                    // ATTACK_SPEED is given in seconds and is scaled to milliseconds, then
                    // truncated by the cast. For example, 1.25 becomes 1250 and 0.3333 becomes
                    // 333.
                    attackSpeeds.put(type, (long) (1000 * Float.parseFloat(buildingRow.get(TowerAttackStat.ATTACK_SPEED))));
                    splashRadii.put(type, Float.parseFloat(buildingRow.get(TowerAttackStat.SPLASH_RADIUS)));
                    ammoCounts.put(type, Integer.parseInt(buildingRow.get(TowerAttackStat.AMMO)));
                } catch (Exception e) {
                    LOG.error("Problem reading in row in defensebuildingstats.tab for type: " + type, e);
                }
            }
        }
        
        // Resources
        Array<BuildingType> resourcesList = new Array<BuildingType>();
        // These lists fix the iteration order of getBuildingsInCategory. A type left out appears
        // under no category there, even if its CATEGORY column names one.
        resourcesList.add(BuildingType.IRON_QUARRY);
        resourcesList.add(BuildingType.IRON_PIT);
        resourcesList.add(BuildingType.GOLD_MINE);
        resourcesList.add(BuildingType.GOLD_HOARD);
        resourcesList.add(BuildingType.BUILDER_SHOP);
        buildingsByCategory.put(BuildingCategory.RESOURCES, resourcesList);

        // Army
        Array<BuildingType> armyList = new Array<BuildingType>();
        armyList.add(BuildingType.WAR_CAMP);
        armyList.add(BuildingType.BARRACKS);
        armyList.add(BuildingType.TRAINING_GROUNDS);
        buildingsByCategory.put(BuildingCategory.ARMY, armyList);
        
        // Defense
        Array<BuildingType> defensesList = new Array<BuildingType>();
        defensesList.add(BuildingType.BALLISTA);
        defensesList.add(BuildingType.ARCHER_TOWER);
        defensesList.add(BuildingType.WALL);
        defensesList.add(BuildingType.TREBUCHET);
        defensesList.add(BuildingType.WIZARD_ROCKETS);
        defensesList.add(BuildingType.TRAP_SHOP);
        defensesList.add(BuildingType.WIZARD_SPIRE);
        defensesList.add(BuildingType.POISON_DART_TOWER);
        defensesList.add(BuildingType.ICE_CATAPULT);
        defensesList.add(BuildingType.EYE_TOWER);
        buildingsByCategory.put(BuildingCategory.DEFENSES, defensesList);
    }

    /**
     * Like the other level getters, it returns the -1 sentinel when the type's array is null, and
     * otherwise the entry at the given level.
     */
    public static int getProduction(BuildingType buildingType, int level) {
        int[] prodAmount = statsByType.get(buildingType).production;
        return prodAmount != null ? prodAmount[level] : -1;
    }

    public static int getUnitQueueSize(BuildingType buildingType, int level) {
        int[] queueSize = statsByType.get(buildingType).unitQueue;
        return queueSize != null ? queueSize[level] : -1;
    }

    /**
     * Divides one hour in milliseconds by the production value, using integer division. For
     * example, a production of 1200 gives 3,600,000 / 1200 = 3000.
     */
    public static long getBuildTicks(BuildingType buildingType, int level) {
        return TimeUnit.HOURS.toMillis(1) / getProduction(buildingType, level);
    }

    /**
     * Turns the unit name stored for that level into a UnitType through EnumHelper. Returns null
     * when the type has no unlock array.
     */
    public static UnitType getUnitModelInfo(BuildingType buildingType, int level) {
        String[] unlocked = statsByType.get(buildingType).unlockedUnit;
        return unlocked != null ? EnumHelper.parseEnum(UnitType.class, unlocked[level]) : null;
    }

    public static int getDamage(BuildingType buildingType, int level) {
        int[] damageAmount = statsByType.get(buildingType).damage;
        return damageAmount != null ? damageAmount[level] : -1;
    }

    /**
     * Divides damage by the attack interval in seconds and rounds the result. For example, 50
     * damage every 1250 ms gives 50 / 1.25 = 40. The type needs an attack speed entry for the
     * unboxing.
     */
    public static int getDamagePerSecond(BuildingType buildingType, int level) {
        return Math.round(getDamage(buildingType, level) / ((float) getAttackSpeedMillis(buildingType) / 1000f));
    }

    public static int getRefillCost(BuildingType buildingType, int level) {
        int[] refillCost = statsByType.get(buildingType).refillCost;
        return refillCost != null ? refillCost[level] : -1;
    }

    public static int getSlowDown(BuildingType buildingType, int level) {
        int[] slowAmount = statsByType.get(buildingType).slowDown;
        return slowAmount != null ? slowAmount[level] : -1;
    }

    public static int getMaxLevel(BuildingType buildingType) {
        return statsByType.get(buildingType).maxLevel;
    }

    public static int getKeepLevel(BuildingType buildingType, int level) {
        int[] level2s = statsByType.get(buildingType).keepLevel;
        return level2s != null ? level2s[level] : -1;
    }

    public static int getCapacity(BuildingType buildingType, int level) {
        int[] capacities = statsByType.get(buildingType).capacity;
        return capacities != null ? capacities[level] : -1;
    }

    /** This function returns the amount of a given resource needed to build the given building */
    public static int getBuildCost(BuildingType buildingType, int level, Player player) {
        int[] cost = statsByType.get(buildingType).cost;
        // BUILDER_SHOP ignores the cost array and is priced from BuilderShopStats.costs at the
        // level. With a null player there is no discount.
        switch (buildingType) {
        case BUILDER_SHOP:
            int cost2 = BuilderShopStats.costs[level];
            if (player != null) {
                // If the player has this sale, discount the cost of the builder by 500
                if (level > 2 && EventSchedule.isEventActive(EntityId.BUILDER_SALE, player)) {
                    // The discount needs a level above 2, the BUILDER_SALE event active, and the
                    // player's activation time for it earlier than the event start. The result is
                    // floored at 1, so a cost of 300 becomes 1 rather than -200.
                    if (player.getActivationTime(EntityId.BUILDER_SALE) < EventSchedule.getEventStart(EntityId.BUILDER_SALE)) {
                        cost2 -= 500;
                        cost2 = Math.max(1, cost2);
                    }
                }
            }
            return cost2;
        }
        return cost != null ? cost[level] : -1;
    }

    public static long getLevelTimeMillis(BuildingType buildingType, int level) {
        long[] time = statsByType.get(buildingType).time;
        return time != null ? time[level] : -1;
    }

    public static int getExp(BuildingType buildingType, int level) {
        int[] exps = statsByType.get(buildingType).exp;
        return exps != null ? exps[level] : -1;
    }
    
    /**
     * Gets the boost cost of the given building level.
     * 
     * @param buildingType
     *            The type of building
     * @param level
     *            The level of the building
     * @param ignoreEvents - When true, event discounts are not applied
     * @return The boost cost
     */
    public static int getBoostCost(BuildingType buildingType, int level, boolean ignoreEvents, Player player) {
        // For the two mines, the checks run in priority order: SUPER_BOOSTS gives 1, then
        // CHEAPER_RESOURCE_BOOST gives 10. With neither, the mines fall into the BARRACKS case,
        // costing 15 during CHEAPER_BARRACKS_BOOST or 25 otherwise. When ignoreEvents is true,
        // these three types always cost 25, and the level is used only in the default table
        // lookup.
        switch (buildingType) {
        case IRON_QUARRY:
        case GOLD_MINE:
            if (EventSchedule.isEventActive(EntityId.SUPER_BOOSTS, player) && !ignoreEvents) {
                return 1;
            }
            if (EventSchedule.isEventActive(EntityId.CHEAPER_RESOURCE_BOOST, player) && !ignoreEvents) {
                return 10;
            }
            // Fall through to the barracks boost cost
        case BARRACKS:
            return EventSchedule.isEventActive(EntityId.CHEAPER_BARRACKS_BOOST, player) && !ignoreEvents ? 15 : 25;
        default:
            int[] boostedAmount = statsByType.get(buildingType).boostCost;
            return boostedAmount != null ? boostedAmount[level] : -1;
        }
    }

    /**
     * Each biome case falls through to the next when its array is null. A DARK request tries dark,
     * charred, winter, then regular textures, while a CHARRED request starts at charred. A missing
     * regular texture gives an empty string.
     */
    public static String getTexturePath(Biome biome, BuildingType buildingType, int level) {
        switch (biome) {
        case DARK:
            String[] tex3 = statsByType.get(buildingType).darkTexture;
            if (tex3 != null) {
                return tex3[level];
            } 
            
            // Fall through to the charred texture
            
        case CHARRED:
            String[] tex1 = statsByType.get(buildingType).textureCharred;
            if (tex1 != null) {
                return tex1[level];
            } 
            
            // Fall through to the winter texture
            
        case WINTER:
            // TOWN_CENTER, whether it arrives here directly or by fall-through, returns its
            // regular texture joined by a comma to a snow overlay texture.
            switch (buildingType) {
            case TOWN_CENTER:
                return TownCenterStats.getInstance().texture[level] + ",buildings/City_Center_Snow.etcx";
            default:
                String[] tex2 = statsByType.get(buildingType).textureWinter;
                if (tex2 != null) {
                    return tex2[level];
                }
            }   
            
            // Fall through to the regular texture
            
        default: 
            String[] tex = statsByType.get(buildingType).texture;
            return tex != null ? tex[level] : "";
        }
    }

    /**
     * Follows the same fallback chain as getTexturePath, except that DARK reads no dark array:
     * apart from ORC_STRONGHOLD, it goes straight to the charred model.
     */
    public static String getModelPath(Biome biome, BuildingType buildingType, int level) {
        switch (biome) {
        
        case DARK:
            if (buildingType == BuildingType.ORC_STRONGHOLD) {
                // In the dark biome, ORC_STRONGHOLD borrows the kingdom castle model at index 1,
                // whatever level is asked for.
                return KingdomCastleStats.getInstance().model[1];
            }

            // Fall through, some things don't have dark models

        case CHARRED:
            String[] mod = statsByType.get(buildingType).modelCharred;
            if (mod != null) {
                return mod[level];
            }

            // Fall through if we don't have a charred model

        case WINTER:
            switch (buildingType) {
            case TOWN_CENTER:
                // As with textures, the town center's winter result is its regular model joined by
                // a comma to a snow overlay model.
                return TownCenterStats.getInstance().model[level] + ",buildings/City_Center_Snow.sm";
            default:
                String[] m = statsByType.get(buildingType).modelWinter;
                if (m != null) {
                    return m[level];
                }
            }   
            
            // Fall through if we don't have a winter model
            
        default: 
            String[] m = statsByType.get(buildingType).model;
            return m != null ? m[level] : "";
        }
    }

    /**
     * The charred, dark and winter names are built from the first size component, used for both
     * sides, and they ignore the level. For example, a size of (4, 4) in the charred biome gives
     * "4x4_Charred_Ground.cim". Dark and winter give a few types fixed names, and every other type
     * needs a size entry.
     */
    public static String getGroundTexturePath(Biome biome, BuildingType type, int level) {
        switch (biome) {
        
        case CHARRED:
            return getSize(type).getFirst() + "x" + getSize(type).getFirst() + "_Charred_Ground.cim";
        
        case DARK:
            switch (type) {
            case WAR_CAMP:
                return "3x3_Grass_Dark_Small.cim";

            case GOLD_MINE:
                return "3x3_Grass_Dark_Gold.cim";

            case IRON_QUARRY:
                return "3x3_Grass_Dark_Iron.cim";

            default:
                return getSize(type).getFirst() + "x" + getSize(type).getFirst() + "_Grass_Dark.cim";
            }

        case WINTER:
            switch (type) {
            case WAR_CAMP:
                return "5x5_Snow_Warcamp.cim";
                     
            case BALLISTA:
                return "3x3_Snow_Ballista.cim";
                
            case GOLD_MINE:
                return "3x3_Snow_Goldmine.cim";
                
            case IRON_QUARRY:
                return "3x3_Snow_Iron.cim";

            default:
                return getSize(type).getFirst() + "x" + getSize(type).getFirst() + "_Snow.cim";
            }
        
        default: 
            // Only the default biome reads the per-level ground array, and it returns null rather
            // than an empty string when the array is absent.
            String[] grounds = statsByType.get(type).groundTexture;
            String ret = grounds != null ? grounds[level] : null;
            if(grounds == null)
            {
                return null;
            }
            ret = grounds[level];
            if (Gdx.app.getType() == ApplicationType.iOS) {
                // The PVR path is computed but not returned
                String pvrPath = "buildings/Ballista_Ground.cim".substring(0, "buildings/Ballista_Ground.cim".length() - 3) + "pvr";
            }
            return grounds != null ? grounds[level] : null;
        }
    }

    /**
     * Walls take their connector pieces from WallsStats rather than statsByType. This method and
     * getWallModel return null when the array is absent.
     */
    public static String getWallTexture(int level) {
        String[] connectorTexture = WallsStats.getInstance().connectorTexture;
        return connectorTexture != null ? connectorTexture[level] : null;
    }
    
    public static String getWallModel(int wallLevel) {
        String[] connectorModel = WallsStats.getInstance().connectorModel;
        return connectorModel != null ? connectorModel[wallLevel] : null;
    }
    
    /**
     * Assigned only after the first static block has run, so that block must not call isTower.
     * isDefenseBuilding covers the same types with a switch.
     */
    private static final EnumSet<BuildingType> towerTypes = EnumSet.of(BuildingType.BALLISTA, BuildingType.ARCHER_TOWER, BuildingType.TREBUCHET, 
            BuildingType.WIZARD_SPIRE, BuildingType.WIZARD_ROCKETS, BuildingType.POISON_DART_TOWER, BuildingType.ICE_CATAPULT, BuildingType.EYE_TOWER);
    
    public static boolean isTower(BuildingType type) {
        return towerTypes.contains(type);
    }
    
    private static final EnumSet<BuildingType> resourceMineTypes = EnumSet.of(BuildingType.GOLD_MINE, BuildingType.IRON_QUARRY);

    public static boolean isResourceMine(BuildingType type) {
        return resourceMineTypes.contains(type);
    }
    
    private static final EnumSet<BuildingType> resourceStoreTypes = EnumSet.of(BuildingType.GOLD_HOARD, BuildingType.IRON_PIT);

    public static boolean isResourceStore(BuildingType type) {
        return resourceStoreTypes.contains(type);
    }

    private static final EnumSet<BuildingType> campAndCastleTypes = EnumSet.of(BuildingType.WAR_CAMP, BuildingType.KINGDOM_CASTLE);
    public static boolean isCampOrCastle(BuildingType type) {
        return campAndCastleTypes.contains(type);
    }

    private static final EnumSet<BuildingType> trainingTypes = EnumSet.of(BuildingType.TOWN_CENTER, BuildingType.BARRACKS);

    public static boolean isTrainingBuilding(BuildingType buildingType) {
        return trainingTypes.contains(buildingType);
    }

    /**
     * Covers only the producing mines; getResourceType below also maps the storage buildings. Both
     * return null for every other type.
     */
    public static ResourceType getMineResourceType(BuildingType buildingType) {
        switch(buildingType) {
        case GOLD_MINE:
            return ResourceType.GOLD;
        case IRON_QUARRY:
            return ResourceType.IRON;
        }
        return null;
    }
    
    public static ResourceType getResourceType(BuildingType buildingType) {
        switch (buildingType) {
        case GOLD_HOARD:
        case GOLD_MINE:
            return ResourceType.GOLD;
        case IRON_PIT:
        case IRON_QUARRY:
            return ResourceType.IRON;
        default:
            return null;
        }
    }

    public static int getHp(BuildingType type, int level) {
        int[] hp = statsByType.get(type).hp;
        return hp != null ? hp[level] : -1;
    }

    /**
     * A subset of the tower types; ARCHER_TOWER, WIZARD_SPIRE, POISON_DART_TOWER and EYE_TOWER are
     * excluded.
     */
    public static boolean isSiegeWeapon(BuildingType buildingType) {
        switch (buildingType) {
        case BALLISTA:
        case TREBUCHET:
        case WIZARD_ROCKETS:
        case ICE_CATAPULT:
            return true;
        default:
            return false;
        }
    }

    public static boolean isAreaAttack(BuildingType buildingType) {
        switch (buildingType) {
        case POISON_DART_TOWER:
        case ICE_CATAPULT:
        case EYE_TOWER:
            return true;
        default:
            return false;
        }
    }
    
    /**
     * Filled by the second static block, which runs after every field declared above it has been
     * initialized.
     */
    private static final Map<BuildingType, Vector3> projectileOffsets = new EnumMap<>(BuildingType.class);
    private static final Map<BuildingType, Long> reloadTimes = new EnumMap<>(BuildingType.class);
    private static final Vector3 defaultProjectileOffset;
    
    static {
        // These Vector3 instances are handed out directly by getProjectileOffset, so each one is
        // shared by every caller.
        projectileOffsets.put(BuildingType.BALLISTA,        new Vector3( 0f, 5.5f, 8.0f ));
        projectileOffsets.put(BuildingType.ARCHER_TOWER,    new Vector3( 0f,  11f, 0.0f ));
        projectileOffsets.put(BuildingType.TREBUCHET,       new Vector3( 0f,  10f, -5.0f ));
        projectileOffsets.put(BuildingType.WIZARD_SPIRE,    new Vector3( 0f,  16f, 0f ));
        projectileOffsets.put(BuildingType.WIZARD_ROCKETS,  new Vector3( 0f,  3.5f, 0f ));
        projectileOffsets.put(BuildingType.POISON_DART_TOWER, new Vector3( 0f,  11f, 0f ));
        projectileOffsets.put(BuildingType.ICE_CATAPULT,    new Vector3( 0f, 7f, 6f ));
        projectileOffsets.put(BuildingType.EYE_TOWER,         new Vector3( 0f, 11f, 0f ));

        // EYE_TOWER has no entry here and gets 0 from getReloadTime.
        reloadTimes.put(BuildingType.BALLISTA, 400l);
        reloadTimes.put(BuildingType.ARCHER_TOWER, 0l);
        reloadTimes.put(BuildingType.TREBUCHET, 1000l);
        reloadTimes.put(BuildingType.WIZARD_SPIRE, 0l);
        reloadTimes.put(BuildingType.WIZARD_ROCKETS, 0l);
        reloadTimes.put(BuildingType.POISON_DART_TOWER, 0l);
        reloadTimes.put(BuildingType.ICE_CATAPULT, 650l);

        defaultProjectileOffset = new Vector3(0f, 9f, 0f);

    }
    
    /**
     * WIZARD_ROCKETS from level 8 upward use the shared default offset instead of their own entry.
     * Types without an entry get libGDX's Vector3.Zero. Stored instances are returned, not copies,
     * so a caller that modifies one changes the result of every later call.
     */
    public static Vector3 getProjectileOffset(BuildingType buildingType, int level) {
        if (buildingType == BuildingType.WIZARD_ROCKETS && level >= 8) {
            return defaultProjectileOffset;
        }
        
        Vector3 defaultVal = projectileOffsets.get(buildingType);
        return defaultVal != null ? defaultVal : Vector3.Zero;
    }

    public static long getReloadTime(BuildingType buildingType) {
        Long defaultVal = reloadTimes.get(buildingType);
        return defaultVal != null ? defaultVal : 0;
    }
    
    /**
     * Only BALLISTA (180), ICE_CATAPULT (60) and WIZARD_ROCKETS (30) differ from 90; every other
     * type gets 90, whether it is listed or not.
     */
    public static float getRotationSpeed(BuildingType type) {
        float defaultVal = 90f;
        switch( type ) {
        case BALLISTA:
            defaultVal = 180f;
            break;
        case ICE_CATAPULT:
            defaultVal = 60f;
            break;
        case WIZARD_ROCKETS:
            defaultVal = 30f;
            break;
        case EYE_TOWER:
        case ARCHER_TOWER:
        case POISON_DART_TOWER:
        case TREBUCHET:
            defaultVal = 90f;
            break;
        default:
            defaultVal = 90f;
            break;
        }
        
        return defaultVal;
    }

}
