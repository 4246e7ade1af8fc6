/*
 * Loads obstaclestats.tab once, in a static initializer, into one enum-keyed map per column, then
 * answers lookups through static getters. Each obstacle type is read as one row, and a missing or
 * broken row is only logged, so that type can be absent from some or all maps. The getters that
 * unbox a number (getRemovalTime, getExp, getRemovalCost) then throw NullPointerException, while
 * the object getters return null. Removal time can be overridden per player during an event, and
 * the model, texture and ground texture are chosen by biome.
 */
package com.prirevik.greedforglory.kw.game.data.obstacle;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.prirevik.common.logging.LogUtil;
import com.prirevik.common.parse.ParseUtil;
import com.prirevik.common.time.TimeUtil;
import com.prirevik.common.data.TableLoader;
import com.prirevik.common.util.Pair;
import com.prirevik.greedforglory.kw.game.EventSchedule;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.battle.Biome;
import com.prirevik.greedforglory.battle.EntityId;
import com.prirevik.greedforglory.battle.ObstacleType;
import com.prirevik.greedforglory.battle.ResourceType;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;

public class ObstacleStats {
    private static final Log log = LogUtil.getLog();

    /**
     * Footprint parsed from the SIZE column; getGroundTexture uses only its first element,
     * building square names such as 3x3.
     */
    private static final Map<ObstacleType, Pair<Integer, Integer>> sizes = new EnumMap<ObstacleType, Pair<Integer, Integer>>(
            ObstacleType.class);

    /**
     * How long it takes to remove each obstacle, in ms.
     */
    private static final Map<ObstacleType, Long> removalTimes = new EnumMap<ObstacleType, Long>(ObstacleType.class);

    private static final Map<ObstacleType, Integer> exps = new EnumMap<ObstacleType, Integer>(ObstacleType.class);
    private static final Map<ObstacleType, Integer> removalCosts = new EnumMap<ObstacleType, Integer>(ObstacleType.class);
    private static final Map<ObstacleType, ResourceType> costTypes = new EnumMap<ObstacleType, ResourceType>(ObstacleType.class);
    private static final Map<ObstacleType, Float> respawnWeights = new EnumMap<ObstacleType, Float>(ObstacleType.class);
    private static final Map<ObstacleType, String> textures = new EnumMap<ObstacleType, String>(ObstacleType.class);
    private static final Map<ObstacleType, String> models = new EnumMap<ObstacleType, String>(ObstacleType.class);
    private static final Map<ObstacleType, String> groundTextures = new EnumMap<ObstacleType, String>(ObstacleType.class);
    private static final Map<ObstacleType, String> charredTextures = new EnumMap<ObstacleType, String>(ObstacleType.class);
    private static final Map<ObstacleType, String> charredModels = new EnumMap<ObstacleType, String>(ObstacleType.class);
    private static final Map<ObstacleType, String> winterTextures = new EnumMap<ObstacleType, String>(ObstacleType.class);
    private static final Map<ObstacleType, String> winterModels = new EnumMap<ObstacleType, String>(ObstacleType.class);
    /**
     * Fixed in code, not read from the table, so new non-blocking types must be added here.
     */
    private static final Set<ObstacleType> nonBlockingTypes = EnumSet.of(ObstacleType.BUSH, ObstacleType.STUMP_1, ObstacleType.STUMP_2,
            ObstacleType.TREE_1, ObstacleType.TREE_2, ObstacleType.TREE_3);

    static {
        // The result is keyed first by obstacle type, then by column, and holds each row's raw
        // cell strings.
        Map<ObstacleType, Map<ObstacleColumn, String>> map = TableLoader.loadTable(TableLoader.getBasePath(ObstacleStats.class) + "obstaclestats.tab", ObstacleColumn.class, ObstacleType.class);

        // Go through each type and set the data for it
        for (ObstacleType key : ObstacleType.values()) {
            // A type with no row is logged and skipped, leaving every map without it.
            Map<ObstacleColumn, String> row = map.get(key);
            if (row == null) {
                log.error("Missing row in obstaclestats.tab for " + key);
            } else {
                // The puts run in column order, so a parse failure partway through a row keeps the
                // earlier columns for that type and drops the rest.
                try {
                    sizes.put(key, ParseUtil.parseIntPair(row.get(ObstacleColumn.SIZE)));
                    removalTimes.put(key, TimeUtil.parseDuration(row.get(ObstacleColumn.REMOVAL_TIME)));
                    exps.put(key, Integer.parseInt(row.get(ObstacleColumn.EXP)));
                    removalCosts.put(key, Integer.parseInt(row.get(ObstacleColumn.REMOVAL_COST)));
                    costTypes.put(key, ResourceType.valueOf(row.get(ObstacleColumn.COST_TYPE)));
                    respawnWeights.put(key, Float.parseFloat(row.get(ObstacleColumn.RESPAWN_WEIGHT)));
                    textures.put(key, row.get(ObstacleColumn.TEXTURE));
                    models.put(key, row.get(ObstacleColumn.MODEL));
                    groundTextures.put(key, row.get(ObstacleColumn.GROUND_TEXTURE));
                    charredTextures.put(key, row.get(ObstacleColumn.TEXTURE_CHARRED));
                    charredModels.put(key, row.get(ObstacleColumn.MODEL_CHARRED));
                    winterTextures.put(key, row.get(ObstacleColumn.TEXTURE_WINTER));
                    winterModels.put(key, row.get(ObstacleColumn.MODEL_WINTER));
                } catch (Exception e) {
                    log.error("Problem reading in row in obstaclestats.tab for type: " + key, e);
                }
            }
        }
    }

    public static Pair<Integer, Integer> getSize(ObstacleType type) {
        return sizes.get(type);
    }

    /**
     * Starts from the table value and, only when a player is given and the event is active for
     * them, replaces the three treasure sizes with fixed times. For example, TREASURE_X_MEDIUM
     * becomes 5 hours, which is 18,000,000 ms; other types keep the table value. A null player
     * skips the event check.
     */
    public static long getRemovalTime(ObstacleType type, Player player) {
        long value = removalTimes.get(type);

        if (player != null && EventSchedule.isEventActive(EntityId.TREASURE_HUNTER, player)) {
            switch (type) {
                case TREASURE_X_SMALL:
                    value = TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS);
                    break;
                case TREASURE_X_MEDIUM:
                    value = TimeUnit.MILLISECONDS.convert(5, TimeUnit.HOURS);
                    break;
                case TREASURE_X_LARGE:
                    value = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
                    break;
                default:
                    break;
            }
        }

        return value;
    }

    public static int getExp(ObstacleType type) {
        return exps.get(type);
    }

    public static int getRemovalCost(ObstacleType type) {
        return removalCosts.get(type);
    }

    public static ResourceType getCostType(ObstacleType type) {
        return costTypes.get(type);
    }

    public static boolean isNonBlocking(ObstacleType type) {
        return nonBlockingTypes.contains(type);
    }

    public static String getModel(Biome biome, ObstacleType obType) {
        // CHARRED and DARK share the charred model set; any other biome falls to the base models.
        switch (biome) {
            case CHARRED:
            case DARK:
                return charredModels.get(obType);
            case WINTER:
                return winterModels.get(obType);
            default:
                return models.get(obType);
        }
    }

    public static String getTexture(Biome biome, ObstacleType obType) {
        switch (biome) {
            case CHARRED:
            case DARK:
                return charredTextures.get(obType);
            case WINTER:
                return winterTextures.get(obType);
            default:
                return textures.get(obType);
        }
    }

    /**
     * Built from the footprint for the charred, dark and winter biomes. For example, a size of 2
     * under WINTER gives "2x2_Snow.cim". Other biomes use the table's value.
     */
    public static String getGroundTexture(Biome biome, ObstacleType obType) {
        switch (biome) {
            case CHARRED:
                // The fire hole gets no ground texture
                if (obType == ObstacleType.FIRE_HOLE) {
                    return "";
                }

                int charredSize = sizes.get(obType).getFirst();
                return charredSize + "x" + charredSize + "_Charred_Ground.cim";
            case DARK:
                // The fire hole gets no ground texture
                if (obType == ObstacleType.FIRE_HOLE) {
                    return "";
                }

                int darkSize = sizes.get(obType).getFirst();
                return darkSize + "x" + darkSize + "_Grass_Dark.cim";
            case WINTER:
                int winterSize = sizes.get(obType).getFirst();
                return winterSize + "x" + winterSize + "_Snow.cim";
            default:
                String groundTexture = groundTextures.get(obType);
                // No table entry for this type gives null, while an empty entry is passed through
                // as an empty string.
                if (groundTexture == null) {
                    return null;
                }
                switch (obType) {
                    case TREASURE_X_SMALL:
                    case TREASURE_X_MEDIUM:
                    case TREASURE_X_LARGE:
                        break;
                    default:
                        // On iOS, every non-empty ground texture except the treasure ones is
                        // swapped for the one shared shrub texture.
                        if (groundTexture.length() > 0 && Gdx.app.getType() == Application.ApplicationType.iOS) {
                            groundTexture = "obstacles/Shrub_Ground.cim";
                        }
                        break;
                }
                return groundTexture;
        }
    }

    /**
     * True only in WINTER and only for TREE_2 and TREE_3.
     */
    public static boolean isSnowTree(Biome biome, ObstacleType obType) {
        if (biome == Biome.WINTER) {
            if (obType == ObstacleType.TREE_2 || obType == ObstacleType.TREE_3) {
                return true;
            }
        }
        return false;
    }
}
