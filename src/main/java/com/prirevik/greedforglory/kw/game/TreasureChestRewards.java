/*
 * Turns a chest reward, made of a type, a tier and string args, into changes to the player and
 * game state, and into display text. getRewardAmount maps type and tier to one number, which each
 * reward type reads differently: a multiplier of the level cost for gold and iron, a count for
 * keys and diamonds, total housing space for mercenaries, or hours for speed-ups and shields. The
 * args carry building keys, encoded SpeedUpRequest or TreasureMapMarker strings, or a unit
 * ordinal. applyReward and describeReward use the same formulas, so the text matches the award
 * before any cap is applied. It also supplies event-dependent cost percentages for chests and
 * keys.
 */
package com.prirevik.greedforglory.kw.game;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.assets.EnumHelper;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.game.barracks.BuildingActions;
import com.prirevik.greedforglory.kw.game.barracks.BuildingBoosts;
import com.prirevik.greedforglory.game.barracks.BuildingFlags;
import com.prirevik.greedforglory.game.barracks.BuildingIncome;
import com.prirevik.greedforglory.game.barracks.BuildingUpgrades;
import com.prirevik.greedforglory.game.barracks.ConstructionTime;
import com.prirevik.greedforglory.game.barracks.ExperienceUtils;
import com.prirevik.greedforglory.game.barracks.UpgradeTimes;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ChestReward;
import com.prirevik.greedforglory.battle.EntityId;
import com.prirevik.greedforglory.battle.PrizeType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.battle.UnitType;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

/**
 * Utility class for treasure chest rewards.
 */
public class TreasureChestRewards {
    
    /**
     * Gets the percent that the chest cost should be multiplied by
     */
    public static int getChestCostPercent(Player player) {
        // A null player skips the event check and pays the full 100 percent.
        return (player != null && EventSchedule.isEventActive(EntityId.TREASURE_CHEST_SALE, player)) ? 70 : 100;
    }
    
    /**
     * Gets the percent that the key cost should be multiplied by
     */
    public static int getKeyCostPercent(Player player) {
        // Keys cost 50 percent normally, or 30 percent while the cheaper-keys event is active for
        // the player.
        return (player != null && EventSchedule.isEventActive(EntityId.CHEAPER_KEYS, player)) ? 30 : 50;
    }
    
    /**
     * Applies the given reward to the given player
     */
    public static void applyReward(ChestReward adventureReward, Player player, GameState gameState, long now, boolean debug) throws GameException {
        // The flag is read up front but is used only by the SPEED_UP_RESEARCH branch.
        boolean newResearch = BuildingFlags.isEnabled();
        // The amount is 0 for any type and tier pair missing from the table, so such rewards give
        // nothing or nearly nothing.
        float rewardAmount = getRewardAmount(adventureReward.type, adventureReward.tier);
        switch (adventureReward.type) {
            case GOLD:
                // Example: a level cost of 1000 with tier 3 (multiplier 2.0) gives 2000 gold.
                // Math.min then clamps the new balance to the resource cap, so a balance already
                // above the cap ends at the cap.
                int goldAward = Math.round(UpgradeTimes.getLevelCost(gameState.getPlayer().getLevel()) * rewardAmount);
                player.setGold(Math.min(BuildingIncome.getResourceCap(ResourceType.GOLD, gameState), goldAward + player.getGold()), "TreasureChestReward");
                break;
            case IRON:
                int ironAward = Math.round(UpgradeTimes.getLevelCost(gameState.getPlayer().getLevel()) * rewardAmount);
                player.setIron(Math.min(BuildingIncome.getResourceCap(ResourceType.IRON, gameState), ironAward + player.getIron()), "TreasureChestReward");
                break;
            case KEYS:
                player.setKeys(player.getKeys() + (int)rewardAmount);
                break;
            case DIAMONDS:
                player.setDiamonds(player.getDiamonds() + (int) rewardAmount, "TreasureChestReward");
                break;
            case BOOST_BARRACKS:
            case BOOST_MINE:
            case BOOST_QUARRY:
                // The first arg is the building key. A missing arg or an unknown building is
                // silently ignored. The boost end is set to now plus the boost time, replacing any
                // earlier end rather than adding to it.
                if (adventureReward.args.size() > 0) {
                    long buildingKey = Long.parseLong(adventureReward.args.get(0));
                    Building2 building = gameState.getBuildingById(buildingKey);
                    if (building != null) {
                        building.setBoostEndTime(BuildingBoosts.getBoostTime(building, player) + now);
                    }
                }
                break;
            case TREASURE_MAP:
                // A one-element array is reused: each marker overwrites slot 0 and is passed on
                // alone. Markers whose type did not resolve are skipped. The number of obstacles
                // comes from args, not from rewardAmount.
                Array<Vector3> position = new Array<Vector3>(1);
                position.add(null);
                for (String mapMarkerString : adventureReward.args) {
                    TreasureMapMarker mapMarker = TreasureMapMarker.parseMarker(mapMarkerString);
                    if (mapMarker.mapType != null) {
                        position.set(0, mapMarker.position);
                        gameState.addObstacles(mapMarker.timestamp, mapMarker.mapType, position);
                    }
                }
                break;
            case OVERGROW:
                Array<Vector3> overgrowPosition = new Array<Vector3>(1);
                overgrowPosition.add(null);
                for (String mapMarkerString : adventureReward.args) {
                    TreasureMapMarker mapMarker = TreasureMapMarker.parseMarker(mapMarkerString);
                    if (mapMarker.mapType != null) {
                        overgrowPosition.set(0, mapMarker.position);
                        gameState.addObstacles(mapMarker.timestamp, mapMarker.mapType, overgrowPosition);
                    }
                }
                break;
            case MERCENARIES:
                if (adventureReward.args.size() > 0) {
                    // The first arg is a UnitType ordinal. An ordinal that does not resolve leaves
                    // the player unchanged.
                    UnitType unitType = EnumHelper.enumAt(UnitType.class, Integer.parseInt(adventureReward.args.get(0)), null);
                    if (unitType != null) {
                        int unitCount = UnitStats.getHousingSpace(unitType);
                        BarracksSlot slot = new BarracksSlot();
                        slot.unitType = unitType;
                        // The cast applies to rewardAmount before the integer division. Example:
                        // tier 3 (20) with housing space 3 gives 6 units, and a housing space
                        // above the amount gives 0.
                        slot.count = (int) rewardAmount / unitCount;
                        slot.available = gameState.getUnitLevel(unitType);
                        player.addBarracksSlot(slot);
                    }
                }                
                break;
            case SPEED_UP_BUILDING:
                if (adventureReward.args.size() > 0) {
                    // The arg is a SpeedUpRequest string, which chooses between the upgrade timer
                    // and the build timer.
                    SpeedUpRequest request = SpeedUpRequest.parseRequest(adventureReward.args.get(0));
                    Building2 building = gameState.getBuildingById(request.buildingKey);
                    if (building != null) {
                        // Example: tier 1 is 6 hours, which is 21,600,000 ms, taken off the end
                        // time. If the shortened end is at or before now, the upgrade or build
                        // completes immediately.
                        long millis = TimeUnit.HOURS.toMillis((int)rewardAmount);
                        if (request.useResearchTimer) {
                            long upgradeEnd = building.getUpgradeEndTime() - millis;
                            building.setUpgradeEndTime(upgradeEnd);
                            if (upgradeEnd <= now) {
                                BuildingUpgrades.advanceUpgrade(building, gameState, player, now, false);
                            }
                        }
                        else {
                            long buildEnd = building.getBuildEndTime() - millis;
                            building.setBuildEndTime(buildEnd);
                            if (buildEnd <= now) {
                                BuildingActions.finishBuild(building, player, now, false);
                            }     
                        }
                    }
                }  
                break;
            case SPEED_UP_RESEARCH:
                // Only the first TRAINING_GROUNDS building found is used. Without one, the
                // research timer is left untouched.
                Building2 trainingGrounds = null;
                for (Building2 building : gameState.getBuildings()) {
                    if (building.getBuildingType() == BuildingType.TRAINING_GROUNDS) {
                        trainingGrounds = building;
                        break;
                    }
                }
                if (trainingGrounds != null) {
                    long millis = TimeUnit.HOURS.toMillis((int)rewardAmount);
                    gameState.setResearchEndTime(gameState.getResearchEndTime() - millis);
                    // The research end is lowered on gameState itself. The remaining time is then
                    // computed for the training grounds, and the return value is not used.
                    ConstructionTime.getRemainingTime((Building) trainingGrounds, gameState, player, newResearch, debug);
                }
                break;
            case UPGRADE_WALL:
                if (adventureReward.args.size() > 0) {
                    long buildingKey = Long.parseLong(adventureReward.args.get(0));
                    Building2 building = gameState.getBuildingById(buildingKey);
                    if (building != null) {
                        // The level rises by exactly one. XP is granted for the new level, and
                        // building effects are applied with now for all three time arguments.
                        building.setLevel(building.getLevel() + 1);
                        ExperienceUtils.addXp(player, BuildingStats.getExp(building.getBuildingType(), building.getLevel()));
                        BuildingUpgrades.applyBuildingEffects(building, gameState, player, now, now, now);
                    }
                }
                break;
            case EXTEND_SHIELD:
                // The hours are added to the stored shield end time, not to now.
                player.setShieldEndTime(player.getShieldEndTime() + TimeUnit.HOURS.toMillis((int)rewardAmount));
                break;
            case EXTRA_WALL_CAPACITY:
                // Capacities grow by one per reward up to fixed limits: 10 for wall and army, 6
                // for traps. At the limit the reward has no effect.
                int wallCapacity = player.getWallCapacity();
                if (wallCapacity < 10) {
                    player.setWallCapacity(wallCapacity + 1);
                }
                break;
            case EXTRA_ARMY_CAPACITY:
                int armyCapacity = player.getArmyCapacity();
                if (armyCapacity < 10) {
                    player.setArmyCapacity(armyCapacity + 1);
                }
                break;
            case EXTRA_TRAP_CAPACITY:
                int trapCapacity = player.getTrapCapacity();
                if (trapCapacity < 6) {
                    player.setTrapCapacity(trapCapacity + 1);
                }
                break;
        }
    }
    
    /**
     * Gets the numeric amount associated with a reward of the given type and tier
     */
    public static float getRewardAmount(PrizeType type, int tier) {
        // Types without a table here, such as the boosts and UPGRADE_WALL, fall through to 0. So
        // does an unlisted tier, such as KEYS tier 4.
        switch (type) {
            case GOLD:
            case IRON:
                switch (tier) {
                case 1:
                    return 0.5f;
                case 2:
                    return 1.0f;
                case 3:
                    return 2.0f;
                case 4:
                    return 3.0f;
                }
                break;
            case KEYS:
                switch (tier) {
                    case 1:
                        return 1.0f;
                    case 2:
                        return 2.0f;
                    case 3:
                        return 3.0f;
                }
                break;
            case DIAMONDS:
                switch (tier) {
                    case 1:
                        return 25.0f;
                    case 2:
                        return 50.0f;
                    case 3:
                        return 75.0f;
                    case 4:
                        return 100.0f;
                    case 5:
                        return 200.0f;
                    case 6:
                        return 250.0f;
                    case 7:
                        return 300.0f;
                    case 8:
                        return 400.0f;
                    case 9:
                        return 500.0f;
                    case 10:
                        return 2500.0f;
                    case 11:
                        return 10000.0f;
                }
                break;
            case TREASURE_MAP:
                switch (tier) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // Treasure map amounts are tier plus one, for example tier 3 gives 4.
                        return tier + 1.0f;
                }
                break;
            case OVERGROW:
                switch (tier) {
                    case 1:
                        return 10.0f;
                    case 2:
                        return 20.0f;
                    case 3:
                        return 40.0f;
                    case 4:
                        return 80.0f;
                }
                break;
            case MERCENARIES:
                switch (tier) {
                    case 1:
                        return 5.0f;
                    case 2:
                        return 10.0f;
                    case 3:
                        return 20.0f;
                    case 4:
                        return 30.0f;             
                }
                break;
            case SPEED_UP_BUILDING:
            case SPEED_UP_RESEARCH:
                switch (tier) {
                    case 1:
                        return 6.0f;
                    case 2:
                        return 12.0f;
                    case 3:
                        return 24.0f;
                }
                break;
            case EXTEND_SHIELD:
                switch (tier) {
                    case 1:
                        return 8.0f;
                    case 2:
                        return 12.0f;
                    case 3:
                        return 24.0f;
                }
                break;
        }
        return 0.0f;
    }
    
    /**
     * Gets a string describing a reward of the given type and tier
     */
    /** The unit type whose ordinal is the reward's first argument; null without one that matches. */
    public static UnitType getMercenaryType(ChestReward reward) {
        return reward.args.size() > 0 ? EnumHelper.enumAt(UnitType.class, Integer.parseInt(reward.args.get(0)), null) : null;
    }

    /**
     * Builds the display text using the same amount formulas as applyReward. Types without text,
     * and a mercenary reward whose unit does not resolve, return the empty string.
     */
    public static String describeReward(GameState gameState, ChestReward adventureReward) {
        String description = "";
        float rewardAmount = getRewardAmount(adventureReward.type, adventureReward.tier);
        switch (adventureReward.type) {
            case GOLD:
            case IRON:
                // This is the applyReward formula without the resource cap, so the text can show
                // more than the player actually gains.
                int gold = Math.round(UpgradeTimes.getLevelCost(gameState.getPlayer().getLevel()) * rewardAmount);
                description = "+" + new DecimalFormat().format(gold);
                break;
            case KEYS:
            case TREASURE_MAP:
            case OVERGROW:
                // The localization key is built from the enum name, for example
                // "TREASURE_KEYS_DESC".
                description = Localizer.formatText("TREASURE_" + adventureReward.type.name() + "_DESC", new DecimalFormat().format((int)rewardAmount));
                break;
            case DIAMONDS:
                // The amount is formatted as a float by a default-locale DecimalFormat, so 2500
                // may print with a grouping separator.
                description = "+" + new DecimalFormat().format(rewardAmount);
                break;
            case BOOST_BARRACKS:
            case BOOST_MINE:
            case BOOST_QUARRY:
            case UPGRADE_WALL:
                description = "";
                break;
            case MERCENARIES:
                UnitType unitType = getMercenaryType(adventureReward);
                if (unitType == null) {
                    break;
                }
                // Same integer division as applyReward, so the shown count matches the units
                // granted.
                int unitCount = (int) rewardAmount / UnitStats.getHousingSpace(unitType);
                description = Localizer.formatText("TREASURE_MERCENARIES_DESC", new DecimalFormat().format(unitCount), Localizer.getUnitName(unitType));
                break;
            case SPEED_UP_BUILDING:
            case SPEED_UP_RESEARCH:
                description = String.format(Localizer.getGenericText("TREASURE_TIME_DESC"), new DecimalFormat().format((int)rewardAmount));
                break;
            case EXTEND_SHIELD:
                description = String.format(Localizer.getGenericText("TREASURE_TIME_DESC_POSITIVE"), new DecimalFormat().format((int)rewardAmount));
                break;
            case EXTRA_WALL_CAPACITY:
            case EXTRA_ARMY_CAPACITY:
            case EXTRA_TRAP_CAPACITY:
                description = Localizer.getGenericText("TREASURE_EXTRA_DESC");
                break;
        }
        return description;
    }
    
}
