/*
 * Maps game enums (building categories, building and trap types, unit types, shop actions,
 * crossroads choices) and store product ids to string asset paths. Each path is a folder prefix
 * joined to a base name, sometimes with a level number or a "_disabled" suffix. The trap and troop
 * name helpers feed several path builders, so one short name drives the icon, info, queue, log and
 * attack paths alike. Two image helpers rescale a scene2d Image uniformly against a size bound.
 * Every method is static and keeps no state.
 */
package com.prirevik.greedforglory.assets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.prirevik.greedforglory.kw.game.data.building.BuildingCategory;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.CrossroadsChoice;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.battle.UnitType;

/**
 * Utility class to find some asset paths.
 */
public class AssetPaths {

    /**
     * Picks the building-menu tab path for a category. Any category not listed falls through to
     * the treasure path, the same one TREASURE returns. As with any Java switch on an enum, a null
     * category throws NullPointerException.
     */
    public static String getBuildingCategoryPath(BuildingCategory buildingCategory) {
        String p;
        switch (buildingCategory) {
            case ARMY:
                p = "build/buildings_army";
                break;
            case DEFENSES:
                p = "build/buildings_defense";
                break;
            case RESOURCES:
                p = "build/buildings_resource";
                break;
            case SHIELD:
                p = "build/buildings_shield";
                break;
            case TREASURE:
                p = "build/buildings_treasure";
                break;
            default:
                p = "build/buildings_treasure";
                break;
        }
        return p;
    }

    /**
     * Chooses a base build-menu path by building type and then optionally adds "_disabled". For
     * example, BALLISTA with isDisabled true gives "build/build_defense_ballista_disabled". Types
     * with no case here, such as TOWN_CENTER and KINGDOM_CASTLE (both handled in
     * getBuildingLevelImagePath), get the war camp path.
     */
    public static String getBuildingBuildPath(BuildingType buildingType, boolean isDisabled) {
        String p;
        switch (buildingType) {
            case ARCHER_TOWER:
                p = "build/build_defense_archer";
                break;
            case BALLISTA:
                p = "build/build_defense_ballista";
                break;
            case BARRACKS:
                p = "build/build_army_barracks";
                break;
            case BUILDER_SHOP:
                p = "build/build_resource_buildershut";
                break;
            case GOLD_HOARD:
                p = "build/build_resource_goldstorage";
                break;
            case GOLD_MINE:
                p = "build/build_resource_goldmine";
                break;
            case IRON_PIT:
                p = "build/build_resource_ironstorage";
                break;
            case IRON_QUARRY:
                p = "build/build_resource_ironquarry";
                break;
            case TRAINING_GROUNDS:
                p = "build/build_army_training";
                break;
            case TREBUCHET:
                p = "build/build_defense_trebuchet";
                break;
            case WALL:
                p = "build/build_defense_wall";
                break;
            case WAR_CAMP:
                p = "build/build_army_warcamp";
                break;
            case WIZARD_ROCKETS:
                p = "build/build_defense_rockets";
                break;
            case WIZARD_SPIRE:
                p = "build/build_defense_wizard";
                break;
            case POISON_DART_TOWER:
                p = "build/build_defense_poisontower";
                break;
            case ICE_CATAPULT:
                p = "build/build_defense_icecatapult";
                break;
            case TRAP_SHOP:
                p = "build/build_army_trapshop";
                break;
            case EYE_TOWER:
                p = "build/build_defense_eyetower";
                break;
            default:
                p = "build/build_army_warcamp";
                break;
        }
        // The suffix is added after the switch, so it also applies to the default path.
        if (isDisabled) {
            p += "_disabled";
        }
        return p;
    }

    /**
     * Same pattern as getBuildingBuildPath, applied to traps. For example, SNAP_VINES with
     * isDisabled true gives "build/build_trap_vines_disabled". Trap types not listed get the spike
     * path.
     */
    public static String getTrapBuildPath(TrapType trapType, boolean isDisabled) {
        String p;
        switch (trapType) {
            case HOT_OIL:
                p = "build/build_trap_oil";
                break;
            case SCARECROW:
                p = "build/build_trap_scarecrow";
                break;
            case SNAP_VINES:
                p = "build/build_trap_vines";
                break;
            case SPIKE:
                p = "build/build_trap_spike";
                break;
            case FLARE:
                p = "build/build_trap_flare";
                break;
            default:
                p = "build/build_trap_spike";
                break;
        }
        if (isDisabled) {
            p += "_disabled";
        }
        return p;
    }

    /**
     * Passes both arguments unchanged to getBuildingLevelImagePath, so both methods always return
     * the same string.
     */
    public static String getBuildingImagePath(BuildingType buildingType, int level) {
        return getBuildingLevelImagePath(buildingType, level);
    }

    /**
     * Maps each resource, shield or treasure purchase to its buy-screen image. Gold and iron each
     * have three tiers: TEN gives suffix 1, HALF gives 2 and FILL gives 3. Any action type not
     * listed returns an empty string rather than a fallback path, so callers receive "" for those
     * actions.
     */
    public static String getShopItemPath(ActionType actionType) {
        String p;
        switch (actionType) {
            case TEN_GOLD:
                p = "buy/buy_gold1";
                break;
            case TEN_IRON:
                p = "buy/buy_iron1";
                break;
            case HALF_GOLD:
                p = "buy/buy_gold2";
                break;
            case HALF_IRON:
                p = "buy/buy_iron2";
                break;
            case FILL_GOLD:
                p = "buy/buy_gold3";
                break;
            case FILL_IRON:
                p = "buy/buy_iron3";
                break;
            case BUY_ONE_DAY_SHIELD:
                p = "buy/shield_oneday";
                break;
            case BUY_TWO_DAY_SHIELD:
                p = "buy/shield_twoday";
                break;
            case BUY_ONE_WEEK_SHIELD:
                p = "buy/shield_week";
                break;
            case BUY_TREASURE_CHEST:
                p = "buy/buy_treasure";
                break;
            default:
                p = "";
                break;
        }
        return p;
    }

    /**
     * Matches only the end of the product id, so any prefix is accepted. An id ending in "vip_30"
     * gives bronze, "vip_90" gives silver and "vip_180" gives gold. Any other id also gives
     * bronze. A null id throws NullPointerException from endsWith.
     */
    public static String getVipBuyPath(String productId) {
        String p;
        if (productId.endsWith("vip_30")) {
            p = "buy/vip_buy_bronze";
        } else if (productId.endsWith("vip_90")) {
            p = "buy/vip_buy_silver";
        } else if (productId.endsWith("vip_180")) {
            p = "buy/vip_buy_gold";
        } else {
            p = "buy/vip_buy_bronze";
        }
        return p;
    }

    /**
     * The button name is appended as given, with no checking or mapping. For example, "ok" gives
     * "buy/buy_ok".
     */
    public static String getBuyButtonPath(String button) {
        return "buy/buy_" + button;
    }

    /**
     * Takes its name from getTrapName, so SCARECROW gives "popup/icon_trap_fear".
     */
    public static String getTrapIconPath(TrapType trapType) {
        return "popup/icon_trap_" + getTrapName(trapType);
    }

    /**
     * Uses the same short name as getTrapIconPath, so a trap's icon and info images always share a
     * suffix.
     */
    public static String getTrapInfoPath(TrapType trapType) {
        return "popup/trap_info_" + getTrapName(trapType);
    }

    /**
     * The short names do not always match the enum constants; SCARECROW maps to "fear" and
     * SNAP_VINES to "vine". The default returns "oil", the same as HOT_OIL.
     */
    public static String getTrapName(TrapType trapType) {
        String trapName;
        switch (trapType) {
            case HOT_OIL:
                trapName = "oil";
                break;
            case SCARECROW:
                trapName = "fear";
                break;
            case SNAP_VINES:
                trapName = "vine";
                break;
            case SPIKE:
                trapName = "spike";
                break;
            case FLARE:
                trapName = "flare";
                break;
            default:
                trapName = "oil";
                break;
        }
        return trapName;
    }

    /**
     * This method and the four below differ only in their "popup/" prefix. Each takes its suffix
     * from getTroopName, so changing a name there renames all five paths at once.
     */
    public static String getTroopTrainIconPath(UnitType unitType) {
        return "popup/icon_train_" + getTroopName(unitType);
    }

    public static String getTroopImageInfoPath(UnitType unitType) {
        return "popup/image_info_" + getTroopName(unitType);
    }

    public static String getTroopQueueIconPath(UnitType unitType) {
        return "popup/icon_queue_" + getTroopName(unitType);
    }

    public static String getTroopLogIconPath(UnitType unitType) {
        return "popup/icon_log_" + getTroopName(unitType);
    }

    public static String getTroopAttackIconPath(UnitType unitType) {
        return "popup/icon_attack_" + getTroopName(unitType);
    }

    /**
     * Several names differ from the enum constants: BRUTE gives "troll", HALFLING gives "hobbit"
     * and KNIGHT gives "ranger". Unit types not listed fall back to "archer", the same as
     * ELVEN_ARCHER.
     */
    public static String getTroopName(UnitType unitType) {
        String troopName;
        switch (unitType) {
            case BRUTE:
                troopName = "troll";
                break;
            case HALFLING:
                troopName = "hobbit";
                break;
            case ELVEN_ARCHER:
                troopName = "archer";
                break;
            case GOBLIN_MANIAC:
                troopName = "goblin";
                break;
            case WIZARD:
                troopName = "wizard";
                break;
            case KNIGHT:
                troopName = "ranger";
                break;
            case GRIFFIN:
                troopName = "griffin";
                break;
            case HEALER:
                troopName = "healer";
                break;
            case DRAGON:
                troopName = "dragon";
                break;
            case PHANTOM:
                troopName = "phantom";
                break;
            case FIRE_DEMON:
                troopName = "firedemon";
                break;
            case DRUID:
                troopName = "druid";
                break;
            case STONE_GOLEM:
                troopName = "stone_golem";
                break;
            case VAMPIRE:
                troopName = "vampire";
                break;
            case RAM:
                troopName = "ram";
                break;
            case MARTYR:
                troopName = "martyr";
                break;
            default:
                troopName = "archer";
                break;
        }
        return troopName;
    }

    /**
     * Most types give "buildings/<Name>_Level" followed by the level number as written. For
     * example, WALL at level 3 gives "buildings/Wall_Level3". The level is not range-checked, so 0
     * or a negative value is concatenated as is, for example "Level-1". BUILDER_SHOP ignores the
     * level and returns the same path as its entry in getBuildingBuildPath.
     */
    public static String getBuildingLevelImagePath(BuildingType buildingType, int level) {
        String p;
        switch (buildingType) {
            case ARCHER_TOWER:
                p = "buildings/Archer_Tower_Level" + level;
                break;
            case BALLISTA:
                p = "buildings/Ballista_Level" + level;
                break;
            case BARRACKS:
                p = "buildings/Barracks_Level" + level;
                break;
            case BUILDER_SHOP:
                p = "build/build_resource_buildershut";
                break;
            case GOLD_HOARD:
                p = "buildings/Gold_Storage_Level" + level;
                break;
            case GOLD_MINE:
                p = "buildings/Gold_Mine_Level" + level;
                break;
            case IRON_PIT:
                p = "buildings/Iron_Stockpile_Level" + level;
                break;
            case IRON_QUARRY:
                p = "buildings/Iron_Quarry_Level" + level;
                break;
            case TRAINING_GROUNDS:
                p = "buildings/Training_Grounds_Level" + level;
                break;
            case TREBUCHET:
                p = "buildings/Trebuchet_Level" + level;
                break;
            case WALL:
                p = "buildings/Wall_Level" + level;
                break;
            case WAR_CAMP:
                p = "buildings/Warcamp_Level" + level;
                break;
            case WIZARD_ROCKETS:
                p = "buildings/Rockets_Level" + level;
                break;
            case WIZARD_SPIRE:
                p = "buildings/Wizard_Tower_Level" + level;
                break;
            case POISON_DART_TOWER:
                p = "buildings/Poison_Dart_Tower_Level" + level;
                break;
            case ICE_CATAPULT:
                p = "buildings/Ice_Catapult_Level" + level;
                break;
            case TRAP_SHOP:
                p = "buildings/Trapshop_Level" + level;
                break;
            case EYE_TOWER:
                p = "buildings/Eye_Tower_Level" + level;
                break;
            case TOWN_CENTER:
                p = "buildings/City_Center_Level" + level;
                break;
            case KINGDOM_CASTLE:
                p = "buildings/Castle_Level" + level;
                break;
            // This is the last branch, so the missing break causes no fall-through. Unlisted types
            // get the barracks image for the given level.
            default:
                p = "buildings/Barracks_Level" + level;
        }
        return p;
    }

    /**
     * Scales the image uniformly so that neither side exceeds maxSize, and only changes its width
     * and height. Width is checked first and height is then checked on the already scaled image.
     * For example, with a max of 50, a 100×200 image becomes 50×100 and then 25×50. An image
     * already within the bound is left unchanged.
     */
    public static void shrinkToFit(Image img, float maxSize) {
        if (img.getWidth() > maxSize) {
            float scl = maxSize / img.getWidth();
            img.setWidth(img.getWidth() * scl);
            img.setHeight(img.getHeight() * scl);
        }

        if (img.getHeight() > maxSize) {
            float scl = maxSize / img.getHeight();
            img.setHeight(img.getHeight() * scl);
            img.setWidth(img.getWidth() * scl);
        }
    }

    /**
     * Scales uniformly until both sides are at least maxSize, checking width first. For example,
     * with a max of 40, a 20×10 image becomes 40×20 after the width step. The height step then
     * doubles it again to 80×40, so the longer side can end up well beyond maxSize.
     */
    public static void growToFit(Image img, float maxSize) {
        if (img.getWidth() < maxSize) {
            float scl = maxSize / img.getWidth();
            img.setWidth(img.getWidth() * scl);
            img.setHeight(img.getHeight() * scl);
        }

        // Reads the height after the width step has already run, so only the part still below
        // maxSize is scaled up.
        if (img.getHeight() < maxSize) {
            float scl = maxSize / img.getHeight();
            img.setWidth(img.getWidth() * scl);
            img.setHeight(img.getHeight() * scl);
        }
    }

    /**
     * Maps each choice count ONE through SIX to its own crossroads image. Any value not listed
     * falls back to the FOUR image.
     */
    public static String getCrossroadsPath(CrossroadsChoice choiceCount) {
        String p;
        switch (choiceCount) {
            case ONE:
                p = "crossroads/crossroads_choose_one";
                break;
            case TWO:
                p = "crossroads/crossroads_choose_two";
                break;
            case THREE:
                p = "crossroads/crossroads_choose_three";
                break;
            case FOUR:
                p = "crossroads/crossroads_choose_four";
                break;
            case FIVE:
                p = "crossroads/crossroads_choose_five";
                break;
            case SIX:
                p = "crossroads/crossroads_choose_six";
                break;
            default:
                p = "crossroads/crossroads_choose_four";
                break;
        }
        return p;
    }
}
