/*
 * Holds a fixed registry of expansion packs and looks them up by id, unit kind, package name or
 * achievement. Each lookup scans the list or map built once at class load and falls back to a
 * default pack when nothing matches, except findByAppFlag, which returns null. A status map per
 * pack id is preset only when BuildingFlags is on, and putStatuses can add to or overwrite it
 * later. getKingdomForBuilding maps town center levels to the pack they unlock, unless the player
 * already has that pack.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.attack.BoosterAgeOfTitansPopup;
import com.prirevik.greedforglory.attack.BoosterDragonsPopup;
import com.prirevik.greedforglory.attack.BoosterFinalDawnPopup;
import com.prirevik.greedforglory.attack.BoosterKingdomWarsPopup;
import com.prirevik.greedforglory.attack.BoosterWinterPopup;
import com.prirevik.greedforglory.battle.AchievementType;
import com.prirevik.greedforglory.battle.BuildingStatus;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.UnitKind;
import com.prirevik.greedforglory.kw.game.entity.Player;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Kingdoms {
    /**
     * Built with the no-argument constructor and returned by the finders on a miss, so callers of
     * those finders never receive null.
     */
    private static ExpansionPack defaultKingdom = new ExpansionPack();

    public static ExpansionPack cityOfDragons = new ExpansionPack("cityOfDragons", "com.prirevik.greedforglory.dc",
            "GFG_COD", 50, UnitKind.DRAGON, "HATS_HIDE_RED_DRAGON_HELMET",
            AchievementType.CITY_OF_DRAGONS_APP, AchievementType.RATE_CITY_OF_DRAGONS, AchievementType.FIREPROOF,
            BoosterDragonsPopup.create(), null, "BOOSTER_DRAGONS_TITLE");
    public static ExpansionPack winterWars = new ExpansionPack("winterWars", "com.prirevik.greedforglory.ww",
            "GFG_WINTER", 50, UnitKind.WINTER, "", AchievementType.WINTER_APP,
            AchievementType.RATE_WINTER, AchievementType.WONDERLAND_WARRIOR,
            BoosterWinterPopup.create(), null, "BOOSTER_WINTER_TITLE");
    public static ExpansionPack darkEmpire = new ExpansionPack("darkEmpire", "com.prirevik.greedforglory.kw", "GFG_DARK_KD", 50, UnitKind.DARK, "", AchievementType.KINGDOM_WARS_APP,
            AchievementType.RATE_KINGDOM_WARS, AchievementType.DARK_KINGDOM_STARS, BoosterKingdomWarsPopup.create(), "2014-01-28 11:00:00", "BOOSTER_KINGDOM_WARS_TITLE");
    public static ExpansionPack finalDawn = new ExpansionPack("finalDawn", "com.prirevik.greedforglory.fd",
            "GFG_FINAL_DAWN", 50, null, "", AchievementType.FINAL_DAWN_APP, AchievementType.RATE_FINAL_DAWN, null,
            BoosterFinalDawnPopup.create(), "2014-02-04 11:00:00", "BOOSTER_FINAL_DAWN_TITLE");
    public static ExpansionPack ageOfTitans = new ExpansionPack("ageOfTitans",  "com.prirevik.greedforglory.at",
            "GFG_AGE_OF_TITANS", 50, null, "", AchievementType.AGE_OF_TITANS_APP, AchievementType.RATE_AGE_OF_TITANS, null,
            BoosterAgeOfTitansPopup.create(), "2014-03-04 11:30:00", "BOOSTER_AGE_OF_TITANS_TITLE");

    /**
     * The list order decides which pack a scan finds first. finalDawn and ageOfTitans both have a
     * null unit kind, so findByType(null) returns ageOfTitans.
     */
    private static final List<ExpansionPack> kingdoms = Arrays.asList(ageOfTitans, finalDawn, darkEmpire, winterWars, cityOfDragons);

    // key is kingdom id
    private static final Map<String, ExpansionPack> kingdomsById = new ConcurrentHashMap<String, ExpansionPack>();
    static {
        for (ExpansionPack kingdom : kingdoms) {
            kingdomsById.put(kingdom.id, kingdom);
        }
    }

    // key is kingdom id
    private static final Map<String, BuildingStatus> statuses = new ConcurrentHashMap<String, BuildingStatus>();
    static {
        // With BuildingFlags off the map starts empty and only gets entries through putStatuses.
        if (BuildingFlags.isEnabled()) {
            statuses.put(cityOfDragons.id, BuildingStatus.RETIRED);
            statuses.put(winterWars.id, BuildingStatus.RETIRED);
            statuses.put(darkEmpire.id, BuildingStatus.ACTIVE);
            statuses.put(finalDawn.id, BuildingStatus.ACTIVE);
            statuses.put(ageOfTitans.id, BuildingStatus.UPCOMING);
        }
    }

    public static Iterable<ExpansionPack> getKingdoms() {
        return kingdoms;
    }

    /**
     * A null, empty or unknown id all give the default pack.
     */
    public static ExpansionPack findById(String id) {
        ExpansionPack kingdom;
        if (id == null || id.isEmpty()) {
            kingdom = defaultKingdom;
        } else {
            kingdom = kingdomsById.get(id);

            if (kingdom == null) {
                kingdom = defaultKingdom;
            }
        }

        return kingdom;
    }

    public static ExpansionPack findByType(UnitKind unitKind) {
        ExpansionPack kingdom;
        for (ExpansionPack currentKingdom : kingdoms) {
            if (currentKingdom.unitKind == unitKind) {
                kingdom = currentKingdom;
                return kingdom;
            }
        }

        kingdom = defaultKingdom;
        return kingdom;
    }

    public static ExpansionPack findByPackage(String packageName) {
        ExpansionPack kingdom;
        for (ExpansionPack currentKingdom : kingdoms) {
            // The call is made on each pack's own packageName, so a null argument simply matches
            // nothing and yields the default pack.
            if (currentKingdom.packageName.equals(packageName)) {
                kingdom = currentKingdom;
                return kingdom;
            }
        }

        kingdom = defaultKingdom;
        return kingdom;
    }

    /**
     * Each boolean switches on one kind of match (app, rate or perk achievement), and any one of
     * them is enough; unlike the other finders, a miss returns null.
     */
    public static ExpansionPack findByAppFlag(AchievementType achievement, boolean app, boolean rate, boolean perk) {
        ExpansionPack kingdom;
        for (ExpansionPack current : kingdoms) {
            if ((app && current.appAchievement == achievement) || (rate && current.rateAchievement == achievement) || (perk && current.perkAchievement == achievement)) {
                kingdom = current;
                return kingdom;
            }
        }

        kingdom = null;
        return kingdom;
    }

    public static void putStatuses(Map<String, BuildingStatus> newStatuses) {
        // Entries with the same id are overwritten and others are kept; being a ConcurrentHashMap,
        // it rejects null keys or values.
        statuses.putAll(newStatuses);
    }

    public static boolean hasKingdomForBuilding(Player player, BuildingType type, int level) {
        return getKingdomForBuilding(player, type, level) != null;
    }

    /**
     * Only TOWN_CENTER has a pack: levels 12 and 13 give finalDawn and level 14 gives ageOfTitans;
     * any other type or level gives null.
     */
    public static ExpansionPack getKingdomForBuilding(Player player, BuildingType type, int level) {
        ExpansionPack kingdom = null;
        switch (type) {
            case TOWN_CENTER:
                if (level >= 12 && level <= 13) {
                    kingdom = finalDawn;
                } else if (level == 14) {
                    kingdom = ageOfTitans;
                }
                break;
        }

        // if they have been granted the kingdom already, we shouldn't give them it again
        if (kingdom != null && player.hasKingdom(kingdom.id)) {
            kingdom = null;
        }
        return kingdom;
    }
}
