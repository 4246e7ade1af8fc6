/*
 * Loads each projectile type's launch speed and angle limits, gravity, homing flag, texture and
 * model once, when the class initialises, from projectilestats.tab into static enum maps, and
 * serves them through static getters. The static block walks every ProjectileType and looks up its
 * row in the table returned by TableLoader. Blank speed and angle cells fall back to defaults. The
 * getters scale speeds and convert angles to radians on each call, while the angle offset is fixed
 * in code instead of read from the table.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import com.prirevik.common.data.TableLoader;
import com.prirevik.common.logging.LogUtil;
import com.prirevik.greedforglory.kw.game.entity.ProjectileType;

import java.util.EnumMap;
import java.util.Map;

import org.apache.commons.logging.Log;

public class ProjectileStats {

    private static final Log LOG = LogUtil.getLog();
    /**
     * These static per-type tables are filled once by the static block. A type whose row is
     * missing has no entries at all, and a type whose row fails part way has only the entries
     * stored before the failure.
     */
    private static final EnumMap<ProjectileType, Float> maxLaunchSpeeds = new EnumMap<>(ProjectileType.class);
    private static final EnumMap<ProjectileType, Float> minLaunchSpeeds = new EnumMap<>(ProjectileType.class);
    private static final EnumMap<ProjectileType, Float> maxLaunchAngles = new EnumMap<>(ProjectileType.class);
    private static final EnumMap<ProjectileType, Float> minLaunchAngles = new EnumMap<>(ProjectileType.class);
    private static final EnumMap<ProjectileType, Float> gravities = new EnumMap<>(ProjectileType.class);
    private static final EnumMap<ProjectileType, Boolean> homing = new EnumMap<>(ProjectileType.class);
    private static final EnumMap<ProjectileType, String> textures = new EnumMap<>(ProjectileType.class);
    private static final EnumMap<ProjectileType, String> models = new EnumMap<>(ProjectileType.class);

    static {
        // rows maps each ProjectileType to its row, and each row is a map from ProjectileStat to
        // the raw cell string.
        Map rows = TableLoader.loadTable(TableLoader.getBasePath(ProjectileStats.class) + "projectilestats.tab", ProjectileStat.class, ProjectileType.class);
        for (ProjectileType type : ProjectileType.values()) {
            Map stats = (Map) rows.get(type);
            // A missing row is only logged, and that type gets no entries. Getters that unbox,
            // such as getMaxSpeed, then throw NullPointerException for it.
            if (stats == null) {
                LOG.error("Missing row in projectilestats.tab for " + type);
            } else {
                // The puts run in order, so a failure part way keeps the earlier ones. For
                // example, an unparsable GRAVITY cell leaves both speeds and both angles stored,
                // but no gravity, homing flag, texture or model.
                try {
                    // Blank speed cells fall back to 100 for the minimum and 1000 for the maximum,
                    // and blank angle cells fall back to -90 and 90.
                    minLaunchSpeeds.put(type, parseOrDefault((String) stats.get(ProjectileStat.MIN_LAUNCH_SPEED), 100));
                    maxLaunchSpeeds.put(type, parseOrDefault((String) stats.get(ProjectileStat.MAX_LAUNCH_SPEED), 1000));
                    minLaunchAngles.put(type, parseOrDefault((String) stats.get(ProjectileStat.MIN_LAUNCH_ANGLE), -90));
                    maxLaunchAngles.put(type, parseOrDefault((String) stats.get(ProjectileStat.MAX_LAUNCH_ANGLE), 90));
                    // Gravity has no default, so a blank cell makes Float.parseFloat throw, which
                    // the handler below catches.
                    gravities.put(type, Float.parseFloat((String) stats.get(ProjectileStat.GRAVITY)));
                    // Boolean.parseBoolean yields true only for "true" in any letter case; a blank
                    // cell, null or any other text gives false.
                    homing.put(type, Boolean.parseBoolean((String) stats.get(ProjectileStat.HOMING)));
                    textures.put(type, (String) stats.get(ProjectileStat.TEXTURE));
                    models.put(type, (String) stats.get(ProjectileStat.MODEL));
                } catch (Exception exception) {
                    LOG.error("Problem reading in row in projectilestats.tab for type: " + type, exception);
                }
            }
        }
    }

    public static float getMaxSpeed(ProjectileType type) {
        // The stored speed is scaled by 0.05 on every call: the default 1000 gives 50, and the
        // default minimum of 100 gives 5.
        return maxLaunchSpeeds.get(type) * .05f;
    }

    public static float getMinSpeed(ProjectileType type) {
        return minLaunchSpeeds.get(type) * .05f;
    }

    // degrees to radians
    public static float getMaxAngle(ProjectileType type) {
        return maxLaunchAngles.get(type) * 0.017453292f;
    }

    public static float getMinAngle(ProjectileType type) {
        // This uses the same conversion as getMaxAngle, so the default -90 becomes about -1.5708.
        return minLaunchAngles.get(type) * 0.017453292f;
    }

    private static Float parseOrDefault(String stat, float defaultValue) {
        // An empty cell returns the default: "" with a default of 100 gives 100f, while "250"
        // gives 250f. A null cell throws NullPointerException, which the static block's handler
        // catches.
        return stat.length() == 0 ? defaultValue : Float.parseFloat(stat);
    }

    public static float getGravity(ProjectileType type) {
        // The stored Float is unboxed, so a type that has no gravity entry throws
        // NullPointerException here.
        return gravities.get(type);
    }

    public static boolean isHoming(ProjectileType type) {
        // A type with no homing entry also throws NullPointerException when its value is unboxed.
        return homing.get(type);
    }

    public static String getModel(ProjectileType type) {
        // Nothing is unboxed here, so a type without a model entry returns null instead of
        // throwing.
        return models.get(type);
    }

    public static String getTexture(ProjectileType type) {
        return textures.get(type);
    }

    public static float getAngleOffset(ProjectileType type) {
        // The offset is fixed per type, not read from the table: ICE_PROJECTILE gets 90.0 and
        // every other type gets 0.0. The value is returned as is, without the radian conversion
        // applied to the launch angles.
        float offset;
        switch (type) {
            case ICE_PROJECTILE:
                offset = 90.0f;
                break;
            default:
                offset = 0.0f;
        }
        return offset;
    }

}
