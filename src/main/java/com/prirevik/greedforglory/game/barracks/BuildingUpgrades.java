/*
 * Runs a building's upgrade lifecycle against shared GameState and Player data. startUpgrade
 * passes canUpgrade and several requirement checks before it spends the level cost and collects
 * pending income. It then stamps the upgrade end, total and collection times and pushes any
 * running research or boost end later by the upgrade duration. completeUpgrade and
 * finishUpgradeNow both end in advanceUpgrade, which raises the level, grants XP, clears the
 * upgrade timers and calls applyBuildingEffects for per-type rewards and timer corrections.
 * cancelUpgrade reverses the timer shifts, refunds the cost with a 0.5 factor and clears the
 * timers without changing the level.
 */
package com.prirevik.greedforglory.game.barracks;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.ai.BuildingListener;
import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;
import com.prirevik.greedforglory.assets.NotificationScheduler;
import com.prirevik.greedforglory.battle.AchievementType;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.EntityId;
import com.prirevik.greedforglory.battle.KingdomBuilderMessage;
import com.prirevik.greedforglory.battle.ObstacleType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.Board;
import com.prirevik.greedforglory.kw.game.EventSchedule;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.data.trap.TrapStats;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;

import java.util.Iterator;
import java.util.Random;

/*
 * BuildingUpgrades - Handles building upgrade lifecycle:
 * - Checking if upgrade is available (level cap, timers)
 * - Starting upgrade (spending resources, shifting timers)
 * - Completing upgrades and applying per-building effects and achievements
 * - Finishing upgrades instantly with diamonds
 * - Cancelling upgrades with partial resource refund
 */
public abstract class BuildingUpgrades {

    /**
     * Checks if a building can be upgraded right now.
     * Blocked if isMoving is set, at max level, currently upgrading or working,
     * or not yet available.
     */
    public static boolean canUpgrade(Building2 bld, GameState state, long now, boolean isMoving) {
        if (isMoving) return false;
        // At max level
        if (bld.getLevel() >= BuildingStats.getMaxLevel(bld.getBuildingType())) return false;
        // Currently upgrading or working
        if (bld.getUpgradeEndTime() > 0L) return false;
        // A positive train start time marks work in progress; startUpgrade clears it again when
        // the upgrade begins.
        if (bld.getTrainStartTime() > 0L) return false;
        // Not yet available
        if (bld.getBuildEndTime() > now) return false;
        // Reaching here means the level is below the type's cap, no upgrade or training timer is
        // running and the initial build has finished.
        return true;
    }

    /**
     * Gets the building upgrade cost, halved for wall levels 2+
     * when the CHEAPER_WALLS bonus is active.
     */
    public static int getBuildingCost(BuildingType type, int level, Player player) {
        int cost = BuildingStats.getBuildCost(type, level, player);
        // Only walls moving to level 2 or above can be discounted; every other case keeps the
        // BuildingStats cost.
        if (type == BuildingType.WALL && level > 1) {
            if (EventSchedule.hasTimedBonusLeft(EntityId.CHEAPER_WALLS, player)) {
                // Integer division rounds down, so a cost of 25001 becomes 12500.
                cost /= 2;
            }
        }
        return cost;
    }

    /**
     * Spends resources for upgrading a building to the given level.
     */
    private static void logBuildingCost(BuildingType type, int level, Player player, String context) {
        // Charges the player rather than only logging: the level is priced through
        // getBuildingCost, so the wall discount applies, and paid in the type's cost resource.
        ResourceType resType = BuildingStats.getCostType(type);
        int cost = getBuildingCost(type, level, player);
        ResourceSpender.spendResource(player, resType, cost, context, type.name(), Integer.toString(level));
    }

    /**
     * Starts a building upgrade: checks the requirements, spends resources,
     * sets the upgrade timers and shifts running timers by the upgrade time.
     * Throws GameException if the upgrade is not allowed.
     */
    public static void startUpgrade(Building2 bld, GameState state, Player player, long now) throws GameException {
        // isMoving is passed as false, so only the level cap, running timers and build completion
        // are checked here.
        if (!canUpgrade(bld, state, now, false)) {
            throw new GameException(ErrorCode.CANT_UPGRADE_BUILDING);
        }

        // Every lookup in this method uses level + 1, the level being upgraded to.
        long levelTime = BuildingStats.getLevelTimeMillis(bld.getBuildingType(), bld.getLevel() + 1);

        if (Kingdoms.hasKingdomForBuilding(player, bld.getBuildingType(), bld.getLevel() + 1)) {
            throw new GameException(ErrorCode.NEED_BOOSTER_DOWNLOAD);
        }

        // The town center must already reach the keep level that the target level requires.
        if (state.getTownCenterLevel() < BuildingStats.getKeepLevel(bld.getBuildingType(), bld.getLevel() + 1)) {
            throw new GameException(ErrorCode.NEED_HIGHER_TOWN_CENTER_LEVEL);
        }

        if (ConstructionTime.countFreeBuilders(state, now) < 1) {
            throw new GameException(ErrorCode.NO_FREE_BUILDERS);
        }

        // Resources are spent only after every check has passed, so a GameException thrown above
        // charges nothing.
        logBuildingCost(bld.getBuildingType(), bld.getLevel() + 1, player, "upgrade");

        // Collect any pending resources before upgrade
        BuildingIncome.collect((Building) bld, state, player, now);

        BuildingListener.onUpgradeStarted(bld);

        // Example: now 1000 and levelTime 600 give an upgrade end of 1600 and a timer total of
        // 600.
        bld.setUpgradeEndTime(now + levelTime);
        bld.setTimerTotalTime(levelTime);
        bld.setTrainStartTime(0L);
        // Collection time moves to the upgrade end so no income builds up during the upgrade,
        // which is why pending income was collected first.
        bld.setLastCollectionTime(bld.getUpgradeEndTime());

        // If training grounds is researching, extend the research time
        if (bld.getBuildingType() == BuildingType.TRAINING_GROUNDS) {
            long researchFinish = state.getResearchEndTime();
            if (researchFinish != 0L) {
                // The research keeps its remaining time and resumes from the upgrade end. Example:
                // research due at 5000, now 1000 and upgrade end 1600 move the research end to
                // 5600.
                state.setResearchEndTime(researchFinish - now + bld.getUpgradeEndTime());
            }
        }

        // Extend the building's running timer by the upgrade time
        long upgradeFinishTime = bld.getBoostEndTime();
        // The boost end moves the same way, but only while it is still in the future; an expired
        // boost is left alone.
        if (upgradeFinishTime > now) {
            bld.setBoostEndTime(upgradeFinishTime - now + bld.getUpgradeEndTime());
        }

        NotificationScheduler.scheduleBuildingUpgrade(bld);
    }

    /**
     * Completes an upgrade. If isFinished is set, applies it directly.
     * Otherwise, records it as a COMPLETE_UPGRADE action and reports failures on the event bus.
     */
    public static void completeUpgrade(Building2 bld, GameState state, Player player, long now, boolean isFinished) throws GameException {
        // With isFinished the upgrade is applied with no action record and a GameException reaches
        // the caller; otherwise it runs inside a COMPLETE_UPGRADE action.
        if (isFinished) {
            advanceUpgrade(bld, state, player, now, false);
        } else {
            try {
                ActionManager.beginAction(ActionType.COMPLETE_UPGRADE, bld.getId(), null, null);
                ActionManager.setCurrentActionTime(now);
                advanceUpgrade(bld, state, player, now, false);
                ActionManager.endAction();
            } catch (GameException ex) {
                // On failure the open action is cancelled so no partial action remains, and the
                // error goes to the event bus instead of being thrown.
                ActionManager.cancelAction();
                EventBus.sendNow(new OwnerEvent(ex));
            }
        }
    }

    /**
     * Advances a building upgrade to completion (or applies instant completion):
     * increments the level, adds XP, resets the upgrade timers and applies
     * the building-type-specific effects.
     */
    public static void advanceUpgrade(Building2 bld, GameState state, Player player, long now, boolean instant) throws GameException {
        if (bld.getUpgradeEndTime() == 0L) {
            throw new GameException(ErrorCode.NOT_UPGRADING);
        }
        // An upgrade whose end time is still ahead can complete only when instant is set, as
        // finishUpgradeNow does.
        if (bld.getUpgradeEndTime() > now && !instant) {
            throw new GameException(ErrorCode.NOT_UPGRADING);
        }

        bld.setLevel(bld.getLevel() + 1);
        // XP is looked up for the new level, since the level has just been incremented.
        ExperienceUtils.addXp(player, BuildingStats.getExp(bld.getBuildingType(), bld.getLevel()));
        BuildingListener.onUpgradeEnded(bld);

        long upgradeFinishTime = bld.getUpgradeEndTime();
        // completionTime is the earlier of now and the scheduled end: an instant finish completes
        // at now, and a late completion is dated back to the end. Example: end 1600 and now 2000
        // give 1600.
        long completionTime = Math.min(now, upgradeFinishTime);
        bld.setLastCollectionTime(completionTime);
        bld.setUpgradeEndTime(0L);
        bld.setTimerTotalTime(0L);

        // The original end time is passed along because the building's own end time has just been
        // cleared.
        applyBuildingEffects(bld, state, player, now, completionTime, upgradeFinishTime);
    }

    /**
     * Applies building-type-specific effects after an upgrade completes.
     */
    public static void applyBuildingEffects(Building2 bld, GameState state, Player player, long now, long completionTime, long upgradeFinishTime) {
        // remainingTime is positive only for an early, instant finish, and that amount of the
        // delay added at start is taken back. Example: boost due at 9000 and upgrade due at 1600,
        // finished at 1000, move the boost end to 8400.
        long remainingTime = upgradeFinishTime - now;
        if (remainingTime > 0L) {
            long upgradeFinishTime2 = bld.getBoostEndTime();
            if (upgradeFinishTime2 > now) {
                bld.setBoostEndTime(upgradeFinishTime2 - remainingTime);
            }
        }

        switch (bld.getBuildingType()) {
            case TOWN_CENTER:
                // The state's town center level is synced so that requirement checks such as the
                // one in startUpgrade see the new level.
                state.setTownCenterLevel(bld.getLevel());
                // Milestone rewards
                switch (bld.getLevel()) {
                    case 2:
                        // Level 2 grants gold and iron equal to the current storage caps reported
                        // by BuildingIncome.
                        player.addGold(BuildingIncome.getResourceCap(ResourceType.GOLD, state), "town hall level 2");
                        player.addIron(BuildingIncome.getResourceCap(ResourceType.IRON, state), "town hall level 2");
                        break;
                    case 4:
                        // Seeding with the player id gives the same player the same sequence of
                        // candidate cells each time.
                        Random random = new Random(player.getId());
                        Board board = state.getBoard();
                        Array positions = new Array();
                        int attempts = 0;
                        // Up to 50 random cells are tried and at most two free ones are kept, so
                        // the loop can end with fewer than two, or none.
                        while (attempts < 50 && positions.size < 2) {
                            attempts++;
                            // nextInt(columns - 1) returns 0 to columns - 2, so the last column
                            // and the last row are never picked.
                            float x = board.columnToX(random.nextInt(board.getColumns() - 1));
                            float z = board.rowToY(random.nextInt(board.getRows() - 1));
                            if (board.isAreaFreeAt(new Vector2(x, z), 1)) {
                                positions.add(new Vector3(x, 0.0f, z));
                            }
                        }
                        // Obstacles are added even when no free position was found.
                        state.addObstacles(ObstacleType.TREASURE_X_SMALL, positions);
                        break;
                    default:
                        break;
                }
                player.getAchievements().setProgress(player, AchievementType.NEW_TOWN_SMELL, bld.getLevel());
                break;
            case BARRACKS:
                // Only the first queued slot restarts: its training begins at now with a duration
                // taken from BarracksTraining.
                Iterator iter = bld.getUnitQueue().iterator();
                if (iter.hasNext()) {
                    BarracksSlot slot = (BarracksSlot) iter.next();
                    bld.setTrainStartTime(now);
                    long trainTime = BarracksTraining.getUnitTrainDuration(slot.unitType, bld, now);
                    bld.setTimerTotalTime(trainTime);
                }
                // The state's barracks level only ever rises, so it holds the highest level
                // reached by any barracks.
                if (bld.getLevel() > state.getBarracksLevel()) {
                    state.setBarracksLevel(bld.getLevel());
                }
                player.getAchievements().setProgress(player, AchievementType.ARMS_RACE, bld.getLevel());
                break;
            case WAR_CAMP:
                // Queues are brought up to completionTime before the capacity change below.
                BarracksTraining.updateQueues(state, player, completionTime);
                // Capacity gained at this level. Example: capacity 20 at the old level and 25 at
                // the new one give a delta of 5.
                int capacityDelta = BuildingStats.getCapacity(bld.getBuildingType(), bld.getLevel()) - BuildingStats.getCapacity(bld.getBuildingType(), bld.getLevel() - 1);
                state.setWarCampPower(state.getHousingCapacity((Player) null) + capacityDelta);
                break;
            case TRAINING_GROUNDS:
                long researchFinishTime = state.getResearchEndTime();
                if (researchFinishTime != 0L) {
                    UnitType rUnit = state.getResearchUnit();
                    // The research duration comes from the unit when one is set and is not
                    // DEFAULT, otherwise from the trap, and it replaces the timer total the
                    // upgrade left.
                    if (rUnit != null && rUnit != UnitType.DEFAULT) {
                        bld.setTimerTotalTime(UnitStats.getResearchTime(
                            rUnit, state.getResearchLevel()
                        ));
                    } else {
                        bld.setTimerTotalTime(TrapStats.getResearchTime(
                            state.getResearchTrap(), state.getResearchLevel()
                        ));
                    }
                    // Takes back the research delay that was added at start for the part of the
                    // upgrade skipped by an early finish.
                    if (remainingTime > 0L) {
                        state.setResearchEndTime(researchFinishTime - remainingTime);
                    }
                }
                break;
            case GOLD_HOARD:
                player.getAchievements().setProgress(player, AchievementType.HOARDER, bld.getLevel());
                break;
            case KINGDOM_CASTLE:
                player.getAchievements().setProgress(player, AchievementType.TIL_KINGDOM_COME, bld.getLevel());
                break;
            case TRAP_SHOP:
                player.getAchievements().setProgress(player, AchievementType.TRAPPER_KEEPER, bld.getLevel());
                break;
        }

        // Every upgraded building ends at full health, and its builder entry and upgrade
        // notification are removed.
        bld.setHealth((float) bld.getMaxHealth());
        state.removeBuilder(bld.getId());
        NotificationScheduler.cancelBuildingUpgrade(bld);
    }

    /**
     * Finishes an upgrade instantly by spending diamonds.
     */
    public static void finishUpgradeNow(Building2 bld, GameState state, Player player, long now) throws GameException {
        // The diamond price depends on the time left until the upgrade end, and a zero price
        // spends nothing.
        int diamondCost = ConstructionTime.getFinishCost(player, bld, ConstructionTime.difference(bld.getUpgradeEndTime(), now));
        if (diamondCost > 0) {
            ResourceSpender.spendResource(player, ResourceType.DIAMONDS, diamondCost, "finish upgrade", bld.getBuildingType().name(), Integer.toString(bld.getLevel() + 1));
        }
        // instant is true so the level rises even though the upgrade end is still in the future.
        advanceUpgrade(bld, state, player, now, true);
    }

    /**
     * Cancels an in-progress upgrade and refunds 50% of the resource cost.
     *
     * On cancellation:
     * - Refunds 50% of upgrade resources
     * - Shifts the building's running timer back
     * - Shifts the training grounds research time back
     * - Resets the upgrade timers
     *
     * @return The amount of the building's builder message, or 0 if there is none
     *         or no upgrade was running.
     */
    public static long cancelUpgrade(Building2 bld, GameState state, Player player, long now) {
        // Stays 0 when no upgrade is running or when the building has no builder message.
        long healthGained = 0L;

        if (bld.getUpgradeEndTime() > 0L) {
            // The refund is computed for the target level with a factor of 0.5.
            BuildingActions.refundBuildResources(
                bld.getBuildingType(), bld.getLevel() + 1,
                player, 0.5f,
                "refund upgrade",
                state
            );

            BuildingListener.onUpgradeEnded(bld);

            // This is the same reverse shift as in applyBuildingEffects: the unused part of the
            // upgrade is taken back from a boost end that is still in the future.
            long remainingTime = bld.getUpgradeEndTime() - now;
            if (remainingTime > 0L) {
                long upgradeFinishTime = bld.getBoostEndTime();
                if (upgradeFinishTime > now) {
                    bld.setBoostEndTime(upgradeFinishTime - remainingTime);
                }
            }

            // Restore the research duration and shift the research finish time back
            switch (bld.getBuildingType()) {
                // Only training grounds need extra handling here; other building types pass
                // through the switch unchanged.
                case TRAINING_GROUNDS:
                    long researchFinishTime = state.getResearchEndTime();
                    if (researchFinishTime != 0L) {
                        UnitType rUnit = state.getResearchUnit();
                        if (rUnit != null && rUnit != UnitType.DEFAULT) {
                            bld.setTimerTotalTime(UnitStats.getResearchTime(
                                rUnit, state.getResearchLevel()
                            ));
                        } else {
                            bld.setTimerTotalTime(TrapStats.getResearchTime(
                                state.getResearchTrap(), state.getResearchLevel()
                            ));
                        }
                        if (remainingTime > 0L) {
                            // Example: research moved to 5600 at start and a cancel at 1200 with
                            // the upgrade due at 1600 give remainingTime 400 and a new research
                            // end of 5200.
                            state.setResearchEndTime(researchFinishTime - remainingTime);
                        }
                    }
                    break;
            }

            bld.setUpgradeEndTime(0L);
            bld.setTimerTotalTime(0L);
            // Collection restarts at now, replacing the upgrade end set at start, so income
            // resumes at once.
            bld.setLastCollectionTime(now);
            NotificationScheduler.cancelBuildingUpgrade(bld);

            // Remove the building's builder message, if any, and return its amount
            KingdomBuilderMessage kbMessage = state.getBuilderFor(bld.getId());
            // The builder entry is removed only when it exists, and its amount becomes the return
            // value.
            if (kbMessage != null) {
                state.removeBuilder(bld.getId());
                healthGained = kbMessage.amount;
            }
        }

        return healthGained;
    }
}
