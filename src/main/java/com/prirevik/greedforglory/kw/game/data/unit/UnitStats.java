/*
 * Static lookup of per-type unit data, filled once during class initialization and read through
 * static getters. Type-wide values such as targeting, attack kind, speeds, range and projectile
 * come from unitstats.tab and land in one EnumMap per column. Per-level values such as damage, HP,
 * costs, textures and models are read from the BaseUnitStats held in statsByType and indexed by
 * level. Fixed sets classify flag, civilian, restricted and flying types, and hard-coded maps give
 * model offsets and corpse times.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.battle.Biome;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.kw.game.entity.ProjectileType;
import com.prirevik.greedforglory.assets.EnumHelper;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;

/**
 * Data that defines each unit type.
 * 
 */
public class UnitStats
{
    private static final Log log = com.prirevik.common.logging.LogUtil.getLog();

    /**
     * One map per table column, keyed by type; a type gets entries only for the columns parsed
     * before any failure in its row.
     */
    private static final EnumMap<UnitType, PreferredTarget> preferredTargets = new EnumMap<UnitType, PreferredTarget>(
            UnitType.class);
    private static final EnumMap<UnitType, Integer> preferredBonuses = new EnumMap<UnitType, Integer>(UnitType.class);
    private static final EnumMap<UnitType, AttackType> attackTypes = new EnumMap<UnitType, AttackType>(UnitType.class);
    private static final EnumMap<UnitType, AttackLoc> attackLocs = new EnumMap<UnitType, AttackLoc>(UnitType.class);
    private static final EnumMap<UnitType, Float> splashRadii = new EnumMap<UnitType, Float>(UnitType.class);
    private static final EnumMap<UnitType, Integer> housingSpaces = new EnumMap<UnitType, Integer>(UnitType.class);
    private static final EnumMap<UnitType, Long> trainingTimes = new EnumMap<UnitType, Long>(UnitType.class);
    private static final EnumMap<UnitType, Integer> moveSpeeds = new EnumMap<UnitType, Integer>(UnitType.class);
    private static final EnumMap<UnitType, Long> attackSpeeds = new EnumMap<UnitType, Long>(UnitType.class);
    private static final EnumMap<UnitType, Integer> barracksLevels = new EnumMap<UnitType, Integer>(UnitType.class);
    private static final EnumMap<UnitType, Float> ranges = new EnumMap<UnitType, Float>(UnitType.class);
    private static final EnumMap<UnitType, ProjectileType> projectiles = new EnumMap<UnitType, ProjectileType>(UnitType.class);
    /**
     * Source for every per-level getter below; they index its arrays directly by level, so a level
     * past an array's length throws ArrayIndexOutOfBoundsException.
     */
    private static final EnumMap<UnitType, BaseUnitStats> statsByType = new TypedEnumMap<UnitType, BaseUnitStats>(UnitType.class);
    
    /**
     * Each later set passes the earlier set to EnumHelper.enumSetOf along with its own types;
     * isFlagUnit, isCombatant and isUnrestricted read these sets.
     */
    private static final Set<UnitType> flagTypes = EnumHelper.enumSetOf(UnitType.class, UnitType.KINGDOM_FLAG, 
    		UnitType.MERC_FLAG);
    private static final Set<UnitType> civilianTypes = EnumHelper.enumSetOf(UnitType.class, flagTypes, UnitType.DEFAULT, UnitType.BUILDER, UnitType.VILLAGER, 
    		UnitType.ORC, UnitType.KINGDOM_BUILDER);
    private static final Set<UnitType> restrictedTypes = EnumHelper.enumSetOf(UnitType.class, civilianTypes, UnitType.HEALER);
    /**
     * Filled in the static block with each type whose level-1 training cost is at least 0.
     */
    private static final Set<UnitType> validTypes = EnumSet.noneOf(UnitType.class);
    
    /**
     * Read by isFlying and through it by the GROUND and AIR checks in AttackLoc.
     */
    private static final Set<UnitType> flyingTypes = 
    		EnumSet.of(UnitType.BAT, UnitType.HEALER, UnitType.DRAGON, UnitType.GRIFFIN);
    
    /**
     * Assigned in the static block after the table is read; types without an entry fall back to
     * defaults in getModelOffset and getCorpseTime.
     */
    private static final Map<UnitType, Vector3> modelOffsets;
    private static final Map<UnitType, Long> corpseTimes;
    
    static {

        // Runs first and reaches statsByType and validTypes through isValidType, which works only
        // because their initializers appear above this block and static initialization follows
        // text order.
        for (UnitType type : UnitType.values()){
        	if (isValidType(type)){
        		validTypes.add(type);
        	}
        }

        // Rows come back keyed by UnitType and columns by UnitStatColumn, from a path under this
        // class's base path.
        Map<UnitType, Map<UnitStatColumn, String>> unitStats = com.prirevik.common.data.TableLoader.loadTable(
                com.prirevik.common.data.TableLoader.getBasePath(UnitStats.class) + "unitstats.tab", UnitStatColumn.class, UnitType.class);

        // A missing row only logs and skips, leaving that type with no entry in any column map.
        for (UnitType type : UnitType.values()) {
            Map<UnitStatColumn, String> row = unitStats.get(type);
            if (row == null) {
                log.error("Missing row in unitstats.tab for " + type);
                continue;
            }

            // The puts run in order, so a parse error midway keeps this type's earlier columns and
            // skips the rest; the exception is logged and loading moves on to the next type.
            try {
                // valueOf needs the exact constant name and throws on an unknown or absent value,
                // which the catch below logs.
                preferredTargets.put(type, PreferredTarget.valueOf(row.get(UnitStatColumn.PREFERRED_TARGET)));
                preferredBonuses.put(type, Integer.parseInt(row.get(UnitStatColumn.PREFERRED_BONUS)));
                attackTypes.put(type, AttackType.valueOf(row.get(UnitStatColumn.ATTACK_TYPE)));
                attackLocs.put(type, AttackLoc.valueOf(row.get(UnitStatColumn.ATTACK_LOC)));
                splashRadii.put(type, Float.parseFloat(row.get(UnitStatColumn.SPLASH_RADIUS)));
                housingSpaces.put(type, Integer.parseInt(row.get(UnitStatColumn.HOUSING_SPACE)));
                trainingTimes.put(type, com.prirevik.common.time.TimeUtil.parseDuration(row.get(UnitStatColumn.TRAINING_TIME)));
                moveSpeeds.put(type, Integer.parseInt(row.get(UnitStatColumn.MOVE_SPEED)));
                // The parsed float is scaled by 1000 and cast, truncating toward zero, e.g. "1.5"
                // gives 1500, the value getAttackSpeedMillis returns.
                attackSpeeds.put(type,
                        (long)(1000.0f * Float.parseFloat(row.get(UnitStatColumn.ATTACK_SPEED))));
                barracksLevels.put(type, Integer.parseInt(row.get(UnitStatColumn.BARRACKS_LEVEL)));
                ranges.put(type, Float.parseFloat(row.get(UnitStatColumn.RANGE)));
                projectiles.put(type, ProjectileType.valueOf(row.get(UnitStatColumn.PROJECTILE)));
            } catch (Exception e) {
                log.error("Problem reading in row in unitstats.tab for type: " + type, e);
            }
        }
        
        // These values are fixed in code rather than read from the table; unlisted types take the
        // defaults in their getters.
        modelOffsets = new EnumMap<UnitType, Vector3>(UnitType.class);
        corpseTimes = new EnumMap<UnitType, Long>(UnitType.class);
        modelOffsets.put(UnitType.ELVEN_ARCHER, new Vector3(0f, 5f, 1f));
        modelOffsets.put(UnitType.WIZARD, new Vector3(0f, 6f, 4.5f));
        modelOffsets.put(UnitType.GRIFFIN, new Vector3(1.4f, 7f, 0.1f));
        modelOffsets.put(UnitType.HEALER, new Vector3(1.4f, 6.1f, 0.1f));
        modelOffsets.put(UnitType.DRAGON, new Vector3(0f, 11.5f, 3f));
        modelOffsets.put(UnitType.STONE_GOLEM, new Vector3(0f, 0f, 6.5f));
        modelOffsets.put(UnitType.DRUID, new Vector3(0f, 5f, 1f));
        modelOffsets.put(UnitType.BAT, new Vector3(0f, 3.5f, 1f));
        corpseTimes.put(UnitType.ELVEN_ARCHER, 1000L);
        corpseTimes.put(UnitType.WIZARD, 800L);
        corpseTimes.put(UnitType.GRIFFIN, 300L);
        corpseTimes.put(UnitType.BAT, 500L);
        corpseTimes.put(UnitType.KNIGHT, 600L);
        corpseTimes.put(UnitType.HALFLING, 300L);
        corpseTimes.put(UnitType.BRUTE, 700L);
        corpseTimes.put(UnitType.GOBLIN_MANIAC, 1000L);
        corpseTimes.put(UnitType.HEALER, 0L);
        corpseTimes.put(UnitType.DRAGON, 1000L);
        corpseTimes.put(UnitType.PHANTOM, 800L);
        corpseTimes.put(UnitType.FIRE_DEMON, 1150L);
        corpseTimes.put(UnitType.STONE_GOLEM, 1600L);
        corpseTimes.put(UnitType.RAM, 450L);
        corpseTimes.put(UnitType.VAMPIRE, 1200L);
        corpseTimes.put(UnitType.MARTYR, 200L);
    }

    /**
     * Object-returning getters like this give null for a type without an entry, while the
     * primitive getters below unbox and throw NullPointerException instead.
     */
    public static PreferredTarget getPreferredTarget(UnitType type) {
        return preferredTargets.get(type);
    }

    public static int getPreferredBonus(UnitType type) {
        return preferredBonuses.get(type);
    }

    public static AttackType getAttackType(UnitType type) {
        return attackTypes.get(type);
    }

    public static AttackLoc getAttackLoc(UnitType type) {
        return attackLocs.get(type);
    }

    public static float getSplashRadius(UnitType type) {
        return splashRadii.get(type);
    }

    public static int getHousingSpace(UnitType type) {
        return housingSpaces.get(type);
    }

    public static long getTrainingTime(UnitType type) {
        return trainingTimes.get(type);
    }

    /**
     * The stored integer is scaled by 0.05, e.g. a stored 20 gives a speed of 1.0.
     */
    public static float getMoveSpeed(UnitType type) {
        return moveSpeeds.get(type) * 0.05f;
    }

    public static long getAttackSpeedMillis(UnitType type) {
        return attackSpeeds.get(type);
    }

    public static int getBarracksLevel(UnitType type) {
        return barracksLevels.get(type);
    }

    public static float getRange(UnitType type) {
        return ranges.get(type);
    }

    public static ProjectileType getProjectile(UnitType type) {
        return projectiles.get(type);
    }

	public static float getDamage(UnitType type, int level){
		// Healers use their heal values when they have them, otherwise their damage values
		float dam = -1f;
		BaseUnitStats stats = statsByType.get(type);
		// The missing break in the HEALER case is what sends a healer without heals on to the
		// damage lookup; -1 remains when damage is also null.
		switch (type){
		case HEALER:
			if (stats.heals != null) {
				dam = stats.heals[level];
				break;
			}
		default:
			dam = (stats.damage != null) ? stats.damage[level] : dam;
		}

		return dam;

	}

	/**
	 * Returns -1 when the stats hold no heals array; getDamage prefers this array for HEALER.
	 */
	public static float getHeal(UnitType type, int level){

		float dam = -1f;
		BaseUnitStats stats = statsByType.get(type);
		dam = (stats.heals != null) ? stats.heals[level] : dam;
		return dam;
	}

	/**
	 * An attack interval under 1000 raises the rate, e.g. 30 every 500 ms gives 60; an interval of
	 * 0 makes the float quotient infinite, which Math.round clamps to Integer.MAX_VALUE, or
	 * MIN_VALUE for a negative heal.
	 */
	public static int getHealPerSecond(UnitType type, int level) {
		// Divides the heal value by the attack interval in seconds, e.g. 30 every 1500 ms gives 20.
		// Without heals the result is based on -1.
		return Math.round(getHeal(type, level) / (getAttackSpeedMillis(type) / 1000f));
	}

	/**
	 * HP, training cost, research cost, library level and research time share one pattern: -1 when
	 * the array is null, otherwise the entry at index level.
	 */
	public static int getHp(UnitType type, int level){
		int hp = -1;
		BaseUnitStats stats = statsByType.get(type);
        hp = (stats.hp != null) ? stats.hp[level] : hp;

		return hp;
	}

	/**
	 * isValidType depends on this -1 result, checking level 1.
	 */
	public static int getTrainingCost(UnitType type, int level){
		int cost = -1;
		BaseUnitStats stats = statsByType.get(type);
		cost = (stats.trainingCosts != null) ? stats.trainingCosts[level] : cost;

		return cost;
	}

	public static int getResearchCost(UnitType type, int level){
		int cost = -1;
		BaseUnitStats stats = statsByType.get(type);
		cost = (stats.researchCosts != null) ? stats.researchCosts[level] : cost;

		return cost;
	}

	public static int getLibraryLevel(UnitType type, int level){

		int libraryLevel = -1;
		BaseUnitStats stats = statsByType.get(type);
		libraryLevel = (stats.libraryLevels != null) ? stats.libraryLevels[level] : libraryLevel;

		return libraryLevel;
	}

	public static long getResearchTime(UnitType type, int level){
		long time = -1;

		BaseUnitStats stats = statsByType.get(type);
		time = (stats.researchTimes != null) ? stats.researchTimes[level] : time;
		return time;
	}

	/**
	 * WINTER and DARK use their biome arrays when present and otherwise fall back to
	 * getBaseTexture, while other biomes go straight there; the stats variable declared in the
	 * WINTER case stays in scope for the whole switch, so DARK assigns it again instead of
	 * redeclaring it.
	 */
	public static String getTexture(Biome biome, UnitType type, int level) {

		String texture;

		switch (biome){
		case WINTER:
			BaseUnitStats stats = statsByType.get(type);
			texture = (stats.winterTextures != null) ? stats.winterTextures[level]: getBaseTexture(biome, type, level);
			break;
		case DARK:
			stats = statsByType.get(type);
			texture = (stats.darkTextures != null) ? stats.darkTextures[level]: getBaseTexture(biome, type, level);
			break;
		default:
			texture = getBaseTexture(biome, type, level);
			break;

		}

		return texture;
	}

	/**
	 * Flag types get a fixed texture with no stats lookup; other types get the entry for level, or
	 * the empty string when there is no textures array.
	 */
	private static String getBaseTexture(Biome biome, UnitType type, int level) {
		String texture = "";

		switch (type){
		case MERC_FLAG:
		case KINGDOM_FLAG:
			texture = "misc/Troops_Flag.cim";
			break;
		default:
			BaseUnitStats stats = statsByType.get(type);
			texture = (stats.textures != null) ? stats.textures[level] : texture;
			break;

		}

		return texture;
	}
	
    /**
     * Flag types get a fixed model with no stats lookup; other types get the entry for level, or
     * the empty string when there is no models array.
     */
    public static String getModel(UnitType type, int level) {

    	String model = "";
    	switch (type){
    	case KINGDOM_FLAG:
    	case MERC_FLAG:
    		model = "misc/Troops_Flag.sm";
    		break;
    	default:
    		BaseUnitStats stats = statsByType.get(type);
    		model = (stats.models != null) ? stats.models[level] : model;
    		break;

    	}

        return model;
    }

    /**
     * Reads maxLevel straight from the stats object, with no -1 fallback.
     */
    public static int getMaxLevel(UnitType type)
    {
    	return statsByType.get(type).maxLevel;
    }
    
    /**
     * Any type outside civilianTypes counts as a combatant, including any type named in none of
     * these sets.
     */
    public static boolean isCombatant(UnitType type) {
        return !civilianTypes.contains(type);
    }
    
    /**
     * HEALER is listed for restrictedTypes but not for civilianTypes, so it is restricted yet
     * still a combatant.
     */
    public static boolean isUnrestricted(UnitType type) {
        return !restrictedTypes.contains(type);
    }
    
    // TODO: Maybe set this in the stats or load it in from a table?
    public static boolean isFlying(UnitType type) {
        return flyingTypes.contains(type);
    }
    
    /**
     * Unlisted types get the shared libGDX Vector3.Zero and listed types get the stored instance
     * itself, so a caller must copy before modifying either.
     */
    public static Vector3 getModelOffset(UnitType type) {
        Vector3 offset = modelOffsets.get(type);
        if (offset == null) {
            return Vector3.Zero;
        }
        return offset;
    }
    
    /**
     * Unlisted types return 0, the same value HEALER is given explicitly.
     */
    public static long getCorpseTime(UnitType type) {
        Long corpse = corpseTimes.get(type);
        if (corpse == null) {
            return 0;
        }
        return corpse;
    }
    
    /**
     * The default label sits among the cases that return 0, so only STONE_GOLEM returns 2 and
     * every other type, listed or not, returns 0.
     */
    public static int getGroupSize(UnitType type) {
        switch(type) {
            case STONE_GOLEM:
                return 2;
            default:
            case BAT:
            case ELVEN_ARCHER:
            case WIZARD:
            case FIRE_DEMON:
            case RAM:
            case HEALER:
            case VAMPIRE:
            case KINGDOM_BUILDER:
            case KINGDOM_FLAG:
            case MERC_FLAG:
            case GRIFFIN:
            case GOBLIN_MANIAC:
            case ORC:
            case KNIGHT:
            case HALFLING:
            case BRUTE:
            case DRAGON:
            case PHANTOM:
            case DRUID:
            case BUILDER:
            case VILLAGER:
            case MARTYR:
                return 0;
        }
    }
    
    /**
     * Same layout as getGroupSize: only STONE_GOLEM returns false and all other types, listed or
     * not, return true.
     */
    public static boolean isMobile(UnitType type) {
        switch(type) {
            case STONE_GOLEM:
                return false;
            default:
            case KNIGHT:
            case HALFLING:
            case BRUTE:
            case BAT:
            case ELVEN_ARCHER:
            case WIZARD:
            case FIRE_DEMON:
            case RAM:
            case HEALER:
            case VAMPIRE:
            case KINGDOM_BUILDER:	
            case KINGDOM_FLAG:
            case MERC_FLAG:
            case GRIFFIN:
            case GOBLIN_MANIAC:
            case ORC:
            case DRAGON:
            case PHANTOM:
            case DRUID:
            case BUILDER:
            case VILLAGER:
            case MARTYR:
                return true;
        }
    }
    
    public static boolean isFlagUnit(UnitType type) {
        return flagTypes.contains(type);
    }
    
    /**
     * RAM deals 50 times its base damage, and every other type deals it unchanged.
     */
    public static float getDamageMultiplier(UnitType type, int level) {
    	
    	switch(type) {
        case RAM:
            return 50.0f;
        default:
            return 1.0f;
        }

    }
    
	/**
	 * getTrainingCost gives -1 when the trainingCosts array is null, so such types fail, as does
	 * any type whose stored level-1 cost is negative.
	 */
	public static boolean isValidType(UnitType type) {
	    return getTrainingCost(type, 1) >= 0;
    }

}
