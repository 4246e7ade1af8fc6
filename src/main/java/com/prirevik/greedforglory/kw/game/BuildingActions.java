/*
 * Builds the action menus for a single building or a row of wall segments, and runs a chosen
 * action against the game state and the player's resources. The list builders compare the
 * building's overtime, upgrade and build end times with the current game time to decide which
 * actions apply. Each entry carries its cost, its resource type and any event discount with that
 * event's end time. performAction wraps each action in an ActionManager begin/end pair and
 * dispatches it to the helper classes. On a GameException it cancels the action and posts the
 * exception as an OwnerEvent. upgradeCheapestRow reuses performAction to raise a row's lowest
 * level.
 */
package com.prirevik.greedforglory.kw.game;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.EntityId;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.kw.game.barracks.BuildingBoosts;
import com.prirevik.greedforglory.game.barracks.BuildingIncome;
import com.prirevik.greedforglory.game.barracks.BuildingRefills;
import com.prirevik.greedforglory.game.barracks.BuildingUpgrades;
import com.prirevik.greedforglory.game.barracks.ConstructionTime;
import com.prirevik.greedforglory.game.barracks.Overtime;
import com.prirevik.greedforglory.game.barracks.TrapManager;
import com.prirevik.greedforglory.kw.game.barracks.VipActions;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Trap;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract and made only of static methods, so it works as a namespace and is never instantiated.
 */
public abstract class BuildingActions {

    /**
     * Upgrades as many of the row's lowest-level buildings as the budget allows.
     */
    public static void upgradeCheapestRow(List<Building> row, GameState gameState, Player budget) {
        // Get min level in row
        int minLevel = Integer.MAX_VALUE;
        // On an empty row minLevel stays Integer.MAX_VALUE, which passes the max-level check
        // below, so the method returns without doing anything.
        for (Building building : row) {
            minLevel = Math.min(minLevel, building.getLevel());
        }

        // The wall's maximum level caps the whole row, whatever type each building in it has.
        if (minLevel >= BuildingStats.getMaxLevel(BuildingType.WALL)) {
            return;
        }

        // Figure out how many buildings may be affordably upgraded
        int minBuildingCount = row.size();
        // minBuildingCount starts at row.size(), so when every min-level building is affordable
        // the upgrade loop below ends on its own rather than by count. affordIndex counts how many
        // min-level buildings fit within the player's gold.
        int affordIndex = 0, cost = 0;
        for (Building building : row) {
            if (building.getLevel() != minLevel) {
                continue;
            }
            // The cost is a running total, not a per-building price. For example, with 250 gold
            // and three min-level buildings at 100 each, the totals are 100, 200 and 300. The
            // third total exceeds the gold, so minBuildingCount becomes 2.
            cost += BuildingStats.getBuildCost(building.getBuildingType(), building.getLevel()+1, budget);
            if (cost > budget.getGold()) {
                // The loop stops at the first total over budget, so only a prefix of the min-level
                // buildings, in row order, is counted.
                minBuildingCount = affordIndex;
                break;
            }
            affordIndex++;
        }

        // Upgrade cheapest/min level buildings
        int buildingCount = 0;
        // This loop walks the row in the same order as the counting loop, so the buildings
        // upgraded are exactly the ones that were counted as affordable.
        for (Building building : row) {
            if (building.getLevel() != minLevel) {
                continue;
            }
            // Each upgrade is its own ActionManager action. A GameException is caught inside
            // performAction, so the loop carries on normally after a refused upgrade.
            performAction(building, ActionType.UPGRADE, gameState, budget);
            // With no affordable building, the one attempt is refused and offers the missing gold.
            if (++buildingCount >= minBuildingCount) {
                // In the 250-gold example, this returns right after the second upgrade.
                return;
            }
        }
    }

    /**
     * Returns a list of actions available for the specified row.
     */
    public static List<ActionRequest> getRowActions(List<Building> row, GameState gameState, Player budget, boolean noSelectRowMore) {
        // Three is only the initial capacity. The list can hold four entries: INFO,
        // SELECT_ROW_MORE, UPGRADE_ROW and ROTATE_ROW.
        List<ActionRequest> list = new ArrayList<ActionRequest>(3);

        // An empty row gets no actions at all, not even INFO.
        if (row.size() == 0) {
            return list;
        }

        // Entries with no price pass cost -1, a null resource type and time -1L.
        list.add(new ActionRequest(ActionType.INFO, -1, null, -1L));

        if (!noSelectRowMore) {
            list.add(new ActionRequest(ActionType.SELECT_ROW_MORE, -1, null, -1L));
        }

        // Get min level in row
        int minLevel = Integer.MAX_VALUE;
        for (Building building : row) {
            minLevel = Math.min(minLevel, building.getLevel());
        }

        // UPGRADE_ROW is offered only while the row's lowest level is below the wall's maximum.
        if (minLevel < BuildingStats.getMaxLevel(BuildingType.WALL)) {
            // Cost is sum of upgrade costs
            int cost = 0;
            // Only min-level buildings add to the price. For example, with levels 3, 3 and 4, the
            // cost is the sum of two level-4 upgrade costs.
            for (Building building : row) {
                if (building.getLevel() == minLevel) {
                    cost += BuildingUpgrades.getBuildingCost(building.getBuildingType(), building.getLevel() + 1, budget);
                }
            }

            // Get discount (Cheaper Walls special event)
            long boostRemaining;
            int discount;
            // When the CHEAPER_WALLS timed bonus applies, discount is set to twice the summed cost
            // and boostRemaining to the bonus end time. For example, a cost of 300 gives a
            // discount of 600. Otherwise both stay zero.
            if (EventSchedule.hasTimedBonusLeft(EntityId.CHEAPER_WALLS, budget)) {
                boostRemaining = EventSchedule.getBonusEndTime(EntityId.CHEAPER_WALLS, budget);
                discount = cost * 2;
            } else {
                boostRemaining = 0;
                discount = 0;
            }

            // The whole row is priced in the wall's cost type.
            list.add(new ActionRequest(ActionType.UPGRADE_ROW, cost, BuildingStats.getCostType(BuildingType.WALL), -1L, discount, boostRemaining));
        }

        // ROTATE_ROW is always the last entry for a non-empty row.
        list.add(new ActionRequest(ActionType.ROTATE_ROW, -1, null, -1L));
        return list;
    }

    /**
     * Returns a list holding only the info action.
     */
    public static List<ActionRequest> getInfoActions(Building building, GameState gameState, Player budget) {
        // The building, game state and budget are not used here.
        List<ActionRequest> list = new ArrayList<ActionRequest>(1);
        list.add(new ActionRequest(ActionType.INFO, -1, null, -1L));
        return list;
    }

    /**
     * Returns a list of building-only actions
     */
    public static List<ActionRequest> getBuildingActions(Building building, GameState gameState, Player budget, boolean skipText) {
        List<ActionRequest> list = new ArrayList<ActionRequest>(4);

        // One game-time "now" is taken for the whole method, so every end-time comparison below
        // uses the same instant.
        long now = GameClock.toGameTime(System.currentTimeMillis());

        list.add(new ActionRequest(ActionType.INFO, -1, null, -1L));

        // Only walls can select their row.
        if(building.getBuildingType() == BuildingType.WALL) {
            list.add(new ActionRequest(ActionType.SELECT_ROW, -1, null, -1L));
        }

        // Overtime
        if(building.getOvertimeEndTime() > now) {
            // While overtime is running, cancel and finish are offered. The finish price comes
            // from the remaining time through ConstructionTime, paid in diamonds and never
            // discounted.
            list.add(new ActionRequest(ActionType.CANCEL_OVERTIME, -1, null, -1L));
            list.add(new ActionRequest(ActionType.FINISH_OVERTIME,
                    ConstructionTime.getFinishCost(budget, building, ConstructionTime.difference(building.getOvertimeEndTime(), now)),
                    ResourceType.DIAMONDS, -1L, 0, 0L));
        }

        // An upgrade in progress takes precedence over a build in progress. Boost, upgrade, refill
        // and the per-type actions appear only when neither an upgrade nor a build is running.
        if (building.getUpgradeEndTime() > now) { // Upgrade or Repair
            list.add(new ActionRequest(ActionType.CANCEL_UPGRADE, -1, null, -1L));

            // Get discount (Half Price Building Finish special event)
            long boostRemaining;
            int discount;
            // The HALF_PRICE_BUILDING_FINISH bonus sets discount to twice the finish cost of the
            // remaining upgrade time.
            if (EventSchedule.hasTimedBonusLeft(EntityId.HALF_PRICE_BUILDING_FINISH, budget)) {
                boostRemaining = EventSchedule.getBonusEndTime(EntityId.HALF_PRICE_BUILDING_FINISH, budget);
                discount = ConstructionTime.getFinishCost(budget, building, ConstructionTime.difference(building.getUpgradeEndTime(), now)) * 2;
            } else {
                boostRemaining = 0;
                discount = 0;
            }

            list.add(new ActionRequest(ActionType.FINISH_UPGRADE,
                    ConstructionTime.getFinishCost(budget, building, ConstructionTime.difference(building.getUpgradeEndTime(), now)),
                    ResourceType.DIAMONDS, -1L, discount, boostRemaining));

            // A trap shop that is being upgraded still offers refilling all traps.
            if(building.getBuildingType() == BuildingType.TRAP_SHOP) {
                list.add(new ActionRequest(ActionType.REFILL_ALL_TRAPS, TrapManager.getTotalRefillCost(gameState), ResourceType.IRON, -1L));
            }
        } else if(building.getBuildEndTime() > now) { // New building
            // At player level 1 a new building cannot be cancelled.
            if (gameState.getPlayerLevel() > 1) {
                list.add(new ActionRequest(ActionType.CANCEL_BUILD, -1, null, -1L));
            }

            // Get discount (Half Price Building Finish special event)
            long boostRemaining;
            int discount;
            if (EventSchedule.hasTimedBonusLeft(EntityId.HALF_PRICE_BUILDING_FINISH, budget)) {
                boostRemaining = EventSchedule.getBonusEndTime(EntityId.HALF_PRICE_BUILDING_FINISH, budget);
                // This mirrors the upgrade branch, but the finish cost is based on the remaining
                // build time.
                discount = ConstructionTime.getFinishCost(budget, building, ConstructionTime.difference(building.getBuildEndTime(), now)) * 2;
            } else {
                boostRemaining = 0;
                discount = 0;
            }

            list.add(new ActionRequest(ActionType.FINISH_BUILD,
                    ConstructionTime.getFinishCost(budget, building, ConstructionTime.difference(building.getBuildEndTime(), now)),
                    ResourceType.DIAMONDS, -1L, discount, boostRemaining));
        } else {
            // Boost
            if (BuildingBoosts.canBoost(building, now, true)) {
                // Boost discounts depend on the building type and on globally active events. These
                // use isEventActive and getEventEnd rather than the per-player timed bonuses.
                long boostRemaining;
                int discount;

                // For gold mines and iron quarries, SUPER_BOOSTS is checked first. If both events
                // are active, the super-boost end time is the one shown.
                if (building.getBuildingType() == BuildingType.IRON_QUARRY || building.getBuildingType() == BuildingType.GOLD_MINE) {
                    if (EventSchedule.isEventActive(EntityId.SUPER_BOOSTS, budget)) {
                        boostRemaining = EventSchedule.getEventEnd(EntityId.SUPER_BOOSTS);
                        // Passing true to getBoostCost gives the discounted figure, while the
                        // listed cost at the BOOST entry passes false.
                        discount = BuildingStats.getBoostCost(building.getBuildingType(), building.getLevel(), true, budget);
                    } else if (EventSchedule.isEventActive(EntityId.CHEAPER_RESOURCE_BOOST, budget)) {
                        boostRemaining = EventSchedule.getEventEnd(EntityId.CHEAPER_RESOURCE_BOOST);
                        discount = BuildingStats.getBoostCost(building.getBuildingType(), building.getLevel(), true, budget);
                    } else {
                        boostRemaining = 0;
                        discount = 0;
                    }
                } else {
                    // Among the other types, only barracks can get a boost discount.
                    if (building.getBuildingType() == BuildingType.BARRACKS && EventSchedule.isEventActive(EntityId.CHEAPER_BARRACKS_BOOST, budget)) {
                        boostRemaining = EventSchedule.getEventEnd(EntityId.CHEAPER_BARRACKS_BOOST);
                        discount = BuildingStats.getBoostCost(building.getBuildingType(), building.getLevel(), true, budget);
                    } else {
                        boostRemaining = 0;
                        discount = 0;
                    }
                }

                // Besides the full diamond price, the entry's time field carries the boost
                // duration from getBoostTime.
                list.add(new ActionRequest(ActionType.BOOST, BuildingStats.getBoostCost(building.getBuildingType(), building.getLevel(), false, budget),
                        ResourceType.DIAMONDS, BuildingBoosts.getBoostTime(building, budget), discount, boostRemaining));
            }

            // Upgrade/Repair
            if(BuildingUpgrades.canUpgrade(building, gameState, now, skipText)) { // Upgrade
                ActionType action = ActionType.UPGRADE;

                // A level-0 building is offered REPAIR instead of UPGRADE, priced the same way as
                // an upgrade to level 1.
                if(building.getLevel() == 0) {
                    action = ActionType.REPAIR;
                }

                // Get discount (Cheaper Walls special event)
                long boostRemaining;
                int discount;
                // The condition level + 1 > 1 holds only for level 1 and up, so a wall repair from
                // level 0 gets no CHEAPER_WALLS discount.
                if (building.getBuildingType() == BuildingType.WALL && building.getLevel() + 1 > 1 && EventSchedule.hasTimedBonusLeft(EntityId.CHEAPER_WALLS, budget)) {
                    boostRemaining = EventSchedule.getBonusEndTime(EntityId.CHEAPER_WALLS, budget);
                    discount = BuildingUpgrades.getBuildingCost(building.getBuildingType(), building.getLevel() + 1, budget) * 2;
                } else {
                    boostRemaining = 0;
                    discount = 0;
                }

                list.add(new ActionRequest(action, BuildingUpgrades.getBuildingCost(building.getBuildingType(), building.getLevel()+1, budget),
                        BuildingStats.getCostType(building.getBuildingType()), -1L, discount, boostRemaining));
            }

            // Refill building
            int buildingRefillCost =  BuildingRefills.getRefillCost(building);
            // A refill entry appears only when this building's refill cost is positive.
            if(buildingRefillCost > 0) { // Can refill
                list.add(new ActionRequest(ActionType.REFILL_BUILDING, buildingRefillCost, ResourceType.GOLD, -1L));

                // Refill all buildings
                int allBuildingRefillCost =  BuildingRefills.getTotalRefillCost(gameState);
                // When the total refill cost equals this building's own cost, the all-buildings
                // entry would charge the same amount, so it is left out.
                if(allBuildingRefillCost != buildingRefillCost) { // Can refill all
                    list.add(new ActionRequest(ActionType.REFILL_ALL_BUILDINGS, allBuildingRefillCost, ResourceType.GOLD, -1L));
                }
            }

            // Per-building specific actions
            switch(building.getBuildingType()) {
                case BARRACKS:
                    list.add(new ActionRequest(ActionType.TRAIN, -1, null, -1L));
                    break;
                case GOLD_MINE:
                case IRON_QUARRY:
                    // Gold mines and quarries share this branch and differ only in which collect
                    // action they get.
                    if(building.getBuildingType() == BuildingType.GOLD_MINE) {
                        list.add(new ActionRequest(ActionType.COLLECT_GOLD, -1, null, -1L));
                    } else {
                        list.add(new ActionRequest(ActionType.COLLECT_IRON, -1, null, -1L));
                    }

                    // Overtime is offered only at maximum level, when the building holds no
                    // overtime resources and its overtime end time is 0. A past non-zero end time
                    // therefore also hides OVERTIME.
                    if (building.getLevel() == BuildingStats.getMaxLevel(building.getBuildingType()) && !building.isOvertimeResources() && building.getOvertimeEndTime() == 0) {
                        list.add(new ActionRequest(ActionType.OVERTIME, -1, null, -1L));
                    }
                    break;
                case KINGDOM_CASTLE:
                    // A level-0 castle gets no kingdom actions. REQUEST_TROOPS also needs a
                    // non-zero start time.
                    if(building.getLevel() > 0) {
                        list.add(new ActionRequest(ActionType.KINGDOM, -1, null, -1L));

                        if(gameState.getStartTime() != 0) {
                            list.add(new ActionRequest(ActionType.REQUEST_TROOPS, -1, null, -1L));
                        }
                    }
                    break;
                case TRAINING_GROUNDS:
                    list.add(new ActionRequest(ActionType.RESEARCH, -1, null, -1L));
                    // RESEARCH_TRAP is added once if any trap shop has a build end time of 0. The
                    // break prevents duplicate entries.
                    for(Building2 trapShop : gameState.getBuildings()) {
                        if(trapShop.getBuildingType() == BuildingType.TRAP_SHOP && trapShop.getBuildEndTime() == 0) {
                            list.add(new ActionRequest(ActionType.RESEARCH_TRAP, -1, null, -1L));
                            break;
                        }
                    }
                    break;
                case WALL:
                    // Trap actions on walls unlock once the player level reaches the keep level
                    // required for a level-1 trap shop.
                    if (gameState.getPlayerLevel() >= BuildingStats.getKeepLevel(BuildingType.TRAP_SHOP, 1)) {
                        // Traps are looked up by the wall's id, and a null result means the wall
                        // has no trap.
                        Trap trap = (Trap) gameState.getTrap(building.getId());
                        if(trap == null) {
                            list.add(new ActionRequest(ActionType.ADD_TRAP, -1, null, -1L));
                        } else {
                            list.add(new ActionRequest(ActionType.REMOVE_TRAP, -1, null, -1L));
                            int refillCost = TrapManager.getTrapRefillCost(trap);
                            if(refillCost > 0) { // Can refill
                                list.add(new ActionRequest(ActionType.REFILL_TRAP, refillCost, ResourceType.IRON, -1L));
                            }
                        }
                    }
                    break;
                case TRAP_SHOP:
                    // This case falls through to default, whose break ends the switch.
                    list.add(new ActionRequest(ActionType.REFILL_ALL_TRAPS, TrapManager.getTotalRefillCost(gameState), ResourceType.IRON, -1L));
                default:
                    break;
            }
        }

        return list;
    }

    /**
     * Each begin is matched by endAction after a successful dispatch or by cancelAction after a
     * GameException. Action types with no case here, such as INFO or ADD_TRAP, still begin and end
     * an action without doing anything else.
     */
    public static void performAction(Building building, ActionType action, GameState gameState, Player budget) {
        try {
            ActionManager.beginAction(action, building.getId(), null, null);
            // The action's own time, not the clock, is passed to every helper, so all changes in
            // one action share one timestamp.
            long time = ActionManager.getCurrentActionTime();
            switch(action) {
                case CANCEL_BUILD:
                    // The fully qualified name is needed because the barracks helper has the same
                    // simple name as this class.
                    com.prirevik.greedforglory.game.barracks.BuildingActions.cancelBuild(building, gameState, budget);
                    break;
                case CANCEL_UPGRADE:
                    BuildingUpgrades.cancelUpgrade(building, gameState, budget, time);
                    break;
                case COLLECT_GOLD:
                case COLLECT_IRON:
                    // Collecting routes through Overtime when the building holds overtime
                    // resources, and through normal income otherwise.
                    if (building.isOvertimeResources()) {
                        Overtime.collectOvertime(building, gameState, budget, time);
                    } else {
                        BuildingIncome.collect(building, gameState, budget, time);
                    }
                    break;
                case FINISH_BUILD:
                    com.prirevik.greedforglory.game.barracks.BuildingActions.speedUpBuild(building, gameState, budget, time);
                    break;
                case FINISH_UPGRADE:
                    BuildingUpgrades.finishUpgradeNow(building, gameState, budget, time);
                    break;
                case UPGRADE:
                    BuildingUpgrades.startUpgrade(building, gameState, budget, time);
                    // Wall upgrades play no sound. Other types play the upgrade sound after
                    // startUpgrade returns without throwing.
                    if (building.getBuildingType() != BuildingType.WALL) {
                        ((CityBuilder) Gdx.app.getApplicationListener()).getAudio().playSound(ActionEvents.UPGRADE);
                    }
                    break;
                case BOOST:
                    // Boosting takes no game state, only the building, the budget and the time.
                    BuildingBoosts.applyBoost(building, budget, time);
                    break;
                case REMOVE_TRAP:
                    // The trap is removed by the wall's id, with no cost or refund here.
                    gameState.removeTrap(building.getId());
                    break;
                case REFILL_TRAP:
                    TrapManager.refillTrap(building, gameState, budget);
                    ((CityBuilder) Gdx.app.getApplicationListener()).getAudio().playSound(ActionEvents.REFILL);
                    break;
                case REFILL_ALL_TRAPS:
                    TrapManager.refillAllTraps(gameState, budget);
                    ((CityBuilder) Gdx.app.getApplicationListener()).getAudio().playSound(ActionEvents.REFILL);
                    break;
                case COLLECT_VIP_DIAMONDS:
                    // VIP diamonds do not depend on the building. Its id is used only in
                    // beginAction.
                    VipActions.collectVipDiamonds(budget, time);
                    ((CityBuilder) Gdx.app.getApplicationListener()).getAudio().playSound(ActionEvents.VIP_DIAMONDS);
                    break;
                case REFILL_BUILDING:
                    BuildingRefills.refillBuilding(building, gameState, budget);
                    ((CityBuilder) Gdx.app.getApplicationListener()).getAudio().playSound(ActionEvents.REFILL);
                    break;
                case REFILL_ALL_BUILDINGS:
                    BuildingRefills.refillAllBuildings(gameState, budget);
                    ((CityBuilder) Gdx.app.getApplicationListener()).getAudio().playSound(ActionEvents.REFILL);
                    break;
                case OVERTIME:
                    Overtime.startOvertime(building, gameState, budget, time);
                    if (building.getBuildingType() != BuildingType.WALL) {
                        ((CityBuilder) Gdx.app.getApplicationListener()).getAudio().playSound(ActionEvents.UPGRADE);
                    }
                    break;
                case FINISH_OVERTIME:
                    Overtime.finishOvertimeAndCharge(building, gameState, budget, time);
                    break;
                case CANCEL_OVERTIME:
                    Overtime.cancelOvertime(building, gameState, budget, time);
                    break;
                default:
                    break;
            }
            // This is reached only when the dispatched call and its sound did not throw a
            // GameException.
            ActionManager.endAction();
        } catch(GameException e) {
            ActionManager.cancelAction();
            // The error goes to event listeners and is not rethrown, so callers see a normal
            // return.
            EventBus.sendNow(new OwnerEvent(e));
        }
    }

}
