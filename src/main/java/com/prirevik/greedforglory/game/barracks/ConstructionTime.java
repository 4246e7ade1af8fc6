/*
 * Reports how long a building's current timer has left and, on a server call, completes any timer
 * that has run out by handing off to the build, upgrade, overtime, training or research code. The
 * remaining time is also turned into a diamond finish cost through a four-tier linear price table,
 * with discounts for treasures and a timed half-price bonus. Builder availability is counted from
 * the game state's buildings and obstacles. All methods are static and share only the two
 * read-only tables, which are indexed in parallel.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.EntityId;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.kw.game.EventSchedule;
import com.prirevik.greedforglory.kw.game.TreasureActions;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;
import com.prirevik.greedforglory.kw.game.entity.Player;

import java.util.concurrent.TimeUnit;

/**
 * Utility class for helping with timing of construction, such as when it
 * will be finished, what the cost is to instantly finish it, etc.
 */
public abstract class ConstructionTime {

    /**
     * Upper bound in seconds of each price tier (60, 3600, 86400 and 604800), paired by index with
     * costTiers.
     */
    private static final long[] timeThresholds = new long[] { TimeUnit.SECONDS.convert(1, TimeUnit.MINUTES),
            TimeUnit.SECONDS.convert(1, TimeUnit.HOURS), TimeUnit.SECONDS.convert(1, TimeUnit.DAYS), TimeUnit.SECONDS.convert(7, TimeUnit.DAYS) };
    /**
     * Diamond price reached at the matching threshold; each tier interpolates from the previous
     * entry up to its own.
     */
    private static final int[] costTiers = new int[] { 1, 20, 260, 1000 };

    /**
     * Returns the amount of time left in the building. If it has completed,
     * returns 0 and, when {@code serverRemoteCall} is set, completes logic for it.
     */
    public static long getRemainingTime(Building building, GameState gameState, Player owner, boolean updateWorker, boolean serverRemoteCall) throws GameException {
        long currTime = GameClock.toGameTime(System.currentTimeMillis());

        // Build, upgrade and overtime are checked in that order and only the first one with a
        // nonzero end time is reported, so a building still being built never reports its upgrade
        // timer.
        long buildEnd = building.getBuildEndTime();
        if (buildEnd > 0) {
            long timeLeft = buildEnd - currTime;
            if (timeLeft <= 0) {
                if (serverRemoteCall) {
                    // Completion runs only on a server call; other callers just see 0 for an
                    // expired timer.
                    BuildingActions.completeBuild(building, owner, updateWorker);
                }
                return 0;
            }
            return timeLeft;
        }

        long upgradeEnd = building.getUpgradeEndTime();
        if (upgradeEnd > 0) {
            long timeLeft = upgradeEnd - currTime;
            if (timeLeft <= 0) {
                if (serverRemoteCall) {
                    BuildingUpgrades.completeUpgrade(building, gameState, owner, currTime, updateWorker);
                }
                return 0;
            }
            return timeLeft;
        }

        long overtimeEnd = building.getOvertimeEndTime();
        if (overtimeEnd > 0) {
            long timeLeft = overtimeEnd - currTime;
            if (timeLeft <= 0) {
                if (serverRemoteCall) {
                    Overtime.finishOvertime(building, gameState, owner, currTime, updateWorker);
                }
                return 0;
            }
            return timeLeft;
        }

        // Reached only when no build, upgrade or overtime timer is set, so the per-type timers are
        // checked next.
        switch (building.getBuildingType()) {
        case BARRACKS:
            // Off the server this returns 0 without asking the barracks for its training time.
            return (!serverRemoteCall) ? 0 : BarracksTraining.getTrainingTimeLeft(building, gameState, owner, currTime, updateWorker, serverRemoteCall);
        case TRAINING_GROUNDS: {
            if (!serverRemoteCall) {
                return 0;
            }
            long trainingEndTime = gameState.getResearchEndTime();
            // No research running: break falls through to the final return of 0.
            if (trainingEndTime <= 0) {
                break;
            }
            long timeLeft = trainingEndTime - currTime;
            if (timeLeft <= 0) {
                if (serverRemoteCall) {
                    UnitType units = gameState.getResearchUnit();
                    // A null or DEFAULT research unit means the research in progress is a trap.
                    if (units == null || units == UnitType.DEFAULT) {
                        TrapManager.completeTrapResearch(building, gameState, currTime, updateWorker);
                    } else {
                        UnitResearchManager.completeUnitResearch(building, gameState, currTime, updateWorker);
                    }
                }
                return 0;
            }
            return timeLeft;
        }
        case KINGDOM_CASTLE: {
            if (!serverRemoteCall) {
                return 0;
            }
            long startTime = gameState.getStartTime();
            if (startTime <= 0) {
                break;
            }
            long timeLeft = startTime - currTime;
            // Castle start time is clamped at 0 and nothing is completed when it passes.
            if (timeLeft <= 0) {
                timeLeft = 0;
            }
            return timeLeft;
        }
        default:
            break;
        }
        return 0;
    }

    /**
     * Returns {@code endTime} minus {@code now}: the time left, negative once past.
     */
    public static long difference(long endTime, long now) {
        return endTime - now;
    }

    /**
     * Finds the diamond cost to instantly finish {@code building} with
     * {@code remainingTime} remaining.
     */
    public static int getFinishCost(Player owner, Entity building, long remainingTime) {
        // Base cost comes from the time alone and is 0 when less than one second remains.
        int cost = getDiamondCostForTime(remainingTime);

        // Treasure obstacles cost a fifth of the base, rounded and never below 1, e.g. 20 becomes
        // 4, and a base of 3 or even 0 becomes 1.
        if (building instanceof Obstacle) {
            if (TreasureActions.isTreasure((Obstacle) building)) {
                // Reduced price for treasures
                cost = Math.max(1, Math.round(cost * (1f / 5f)));
            }
        }

        // Half price applies only to Building entities with a known owner; Math.round rounds
        // halves up, so a cost of 3 becomes 2 and 1 stays 1.
        if (owner != null && building instanceof Building && EventSchedule.hasTimedBonusLeft(EntityId.HALF_PRICE_BUILDING_FINISH, owner)) {
            cost = Math.round(cost * 0.5f);
        }

        return cost;
    }

    private static int getDiamondCostForTime(long millis) {
        int cost = 0;

        // Conversion truncates, so 999 ms counts as 0 seconds and costs nothing.
        long seconds = TimeUnit.SECONDS.convert(millis, TimeUnit.MILLISECONDS);
        if (seconds > 0) {
            if (seconds <= timeThresholds[0]) {
                // (0m , 1m] costs 1 diamond
                cost = 1;
            } else if (seconds <= timeThresholds[1]) {
                // (1m, 1h] scales from 1 up to 20 diamonds
                seconds -= timeThresholds[0];
                long tierSeconds = timeThresholds[1] - timeThresholds[0];
                int tierCost = costTiers[1] - costTiers[0];

                // Integer division: 3540 / 19 = 186 seconds per diamond, so 30 minutes gives 1740
                // / 186 = 9, plus 1, for 10 diamonds, and exactly one hour gives 20.
                long eachCoversSeconds = tierSeconds / tierCost;

                cost = (int) Math.floor(seconds / eachCoversSeconds + costTiers[0]);
            } else if (seconds <= timeThresholds[2]) {
                // (1h, 1d] scales from 20 up to 260 diamonds
                seconds -= timeThresholds[1];
                long tierSeconds = timeThresholds[2] - timeThresholds[1];
                int tierCost = costTiers[2] - costTiers[1];

                // 82800 / 240 = 345 seconds per diamond, so exactly one day gives 20 + 240 = 260.
                long eachCoversSeconds = tierSeconds / tierCost;

                cost = (int) Math.floor(costTiers[1] + seconds / eachCoversSeconds);
            } else {
                // over 1d scales from 260 diamonds, reaching 1000 at 1w
                seconds -= timeThresholds[2];
                long tierSeconds = timeThresholds[3] - timeThresholds[2];
                int tierCost = costTiers[3] - costTiers[2];

                // 518400 / 740 = 700 seconds per diamond, so one week gives 740 + 260 = 1000;
                // there is no upper cap, and 14 days gives 1864.
                long eachCoversSeconds = tierSeconds / tierCost;

                cost = (int) Math.floor(seconds / eachCoversSeconds + costTiers[2]);
            }
        }

        return cost;
    }

    /**
     * Returns the number of build shops for a given village.
     */
    public static int countBuilderShops(GameState gameState) {
        int builders = 0;
        // Counts every builder shop regardless of whether it is itself still being built.
        for (Building building : gameState.getBuildings()) {
            switch (building.getBuildingType()) {
            case BUILDER_SHOP:
                builders++;
                break;
            default:
                break;
            }
        }
        return builders;
    }

    /**
     * Returns the number of free builders, ie, the number of build shops
     * in a game state, excluding those currently working.
     * @param entities The GameState
     * @return The builderShops - workingBuilders
     */
    public static int countFreeBuilders(GameState entities, long currentTime) {
        int workingBuilders = 0;
        int builderShops = 0;
        // Count builder shops
        // Count working builds
        for (Building building : entities.getBuildings()) {
            if (building.getBuildingType() == BuildingType.BUILDER_SHOP) {
                builderShops++;
            }
            // A building is working if any of its build, upgrade or overtime timers ends after
            // currentTime; one with several timers counts once, and a builder shop under
            // construction counts as both a shop and a job.
            if (building.getBuildEndTime() <= currentTime && building.getUpgradeEndTime() <= currentTime && building.getOvertimeEndTime() <= currentTime) {
                continue;
            }
            workingBuilders++;
        }

        // Each obstacle with time left occupies one builder.
        for (Obstacle obstacle : entities.getObstacles()) {
            if (obstacle.getRemainingTime() > 0) {
                workingBuilders++;
            }
        }

        // The result goes negative when there are more running jobs than shops, so callers compare
        // with < 1 rather than == 0.
        return builderShops - workingBuilders;
    }
}
