/*
 * Runs the obstacle removal cycle. Starting a removal charges its cost and sets a clear end time,
 * and cancelling refunds the cost and resets that time. Completing, or finishing early for
 * diamonds, removes the obstacle and pays out diamonds, XP and LANDSCAPER progress through the
 * shared removeObstacle. The diamond amount is fixed at 10 for presents, drawn from weighted
 * values for other obstacles, or taken from the caller, with -1 meaning draw it.
 * BuildTimers.processBuildTimer calls completeObstacle once the clear end time has passed.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.common.util.WeightedRandom;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.data.obstacle.ObstacleStats;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Obstacle2;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.event.CountedTargetComponent;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;
import com.prirevik.greedforglory.ai.BuildingListener;
import com.prirevik.greedforglory.battle.AchievementType;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.ObstacleType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;

import java.util.Random;

/**
 * Manages obstacles, handling various actions taken on them
 */
public abstract class ObstacleManager {
    
    /**
     * Weighted pool of diamond amounts from 0 to 3, drawn when a non-present obstacle completes
     * and no amount is given.
     */
    private static WeightedRandom<Integer> speedupWeights = new WeightedRandom<>();
    /**
     * Fixed amount paid for PRESENT and RESTART_PRESENT instead of a weighted draw.
     */
    private static int defaultSpeedup;
    static {
        speedupWeights.add(0, 3);
        speedupWeights.add(1, 1);
        speedupWeights.add(2, 1);
        speedupWeights.add(3, 1);
                
        defaultSpeedup = 10;
    }
    
    private static final Random random = new Random();
    
    /** Starts removing the given obstacle */
    public static void startObstacleRemoval(Obstacle2 target, GameState state, Player player, long currentTime) throws GameException {
        // The builder check comes first, so a player with no free builder is rejected before any
        // cost is charged.
        if (ConstructionTime.countFreeBuilders(state, currentTime) < 1) {
            throw new GameException(ErrorCode.NO_FREE_BUILDERS);
        }
        // The cost is charged before the timer is set, and cancelObstacleRemoval refunds it only
        // while the clear end time is still positive.
        chargeRemovalCost(target.getType(), player);
        BuildingListener.onObstacleRemovalStarted(target);
        long totalTime = ObstacleStats.getRemovalTime(target.getType(), player);  
        // A positive clear end time marks the removal as in progress; processBuildTimer and
        // cancelObstacleRemoval both test for it.
        target.setClearEndTime(currentTime + totalTime);
        target.setTotalTime(totalTime);
    }

    /** Removes the cost of removing the given obstacle */
    private static void chargeRemovalCost(ObstacleType obstacleType, Player player) {
        ResourceType costType = ObstacleStats.getCostType(obstacleType);
        int costAmount = ObstacleStats.getRemovalCost(obstacleType);
        ResourceSpender.spendResource(player, costType, costAmount, "remove obstacle", obstacleType.name());
    }

    /** Gives the player back the cost of the given obstacle to remove */
    private static void refundObstacleCost(ObstacleType obstacleType, Player player, GameState state) {
        // Only GOLD and IRON costs are refunded; for any other cost type the switch does nothing.
        ResourceType costType = ObstacleStats.getCostType(obstacleType);
        int costAmount = ObstacleStats.getRemovalCost(obstacleType);
        int current;
        switch (costType) {
            case GOLD:
                current = player.getGold();
                // The refund is capped at the storage cap: with a cap of 10,000, 9,500 held and a
                // cost of 1,000, gold becomes 10,000 and the other 500 is lost.
                player.setGold(Math.min(BuildingIncome.getResourceCap(ResourceType.GOLD, state), current + costAmount), "refund obstacle", obstacleType.name());
                break;
            case IRON:
                current = player.getIron();
                player.setIron(Math.min(BuildingIncome.getResourceCap(ResourceType.IRON, state), current + costAmount), "refund obstacle", obstacleType.name());
                break;
            default:
                break;
        }
    }

    /** Cancels the given obstacle */
    public static void cancelObstacleRemoval(Obstacle2 target, GameState state, Player player, long currentTime) {
        // Guarded by the clear end time, so cancelling an obstacle that is not being cleared, or
        // cancelling it twice, refunds nothing.
        if (target.getClearEndTime() > 0) {
            refundObstacleCost(target.getType(), player, state);
            BuildingListener.onObstacleRemovalEnded(target);
            target.setClearEndTime(0);
            target.setTotalTime(0);            
        }
    }

    /** Completes the given obstacle */
    public static void completeObstacle(Obstacle2 target, GameState state, Player player, long currentTime, boolean silent, int amountIfKnown) {
        int amount = amountIfKnown;
        // -1 is the signal to work out the amount here; any other value, including 0, is used as
        // given.
        if (amount == -1) {
            if (target.getType() == ObstacleType.PRESENT || target.getType() == ObstacleType.RESTART_PRESENT) {
                amount = defaultSpeedup;
            } else {
                amount = speedupWeights.pick(random);
            }
        }

        boolean removeObstacleFromState = true;
        
        // Silent completion leaves the obstacle in the state
        removeObstacleFromState = silent ? false : removeObstacleFromState;

        // A silent completion records no action and dispatches no CountedTargetComponent; it only
        // runs the payout while keeping the obstacle in the state.
        if (silent) {
            removeObstacle(target, state, player, currentTime, amount, removeObstacleFromState);
            return;
        }
        
        try {
            // The recorded action carries the payout amount as text, and its time is set to
            // currentTime before any state changes.
            ActionManager.beginAction(ActionType.COMPLETE_OBSTACLE, target.getId(), null, Integer.toString(amount));
            ActionManager.setCurrentActionTime(currentTime);
            removeObstacle(target, state, player, currentTime, amount, removeObstacleFromState);
            EventBus.dispatch(new CountedTargetComponent(target, amount));
            ActionManager.endAction();
        } catch (GameException e) {
            // On a GameException the open action is cancelled and the error goes out through
            // sendNow as an OwnerEvent, not through dispatch.
            ActionManager.cancelAction();
            EventBus.sendNow(new OwnerEvent(e));
        }
    }

    /** Removes obstacle state data, gives player rewards */
    private static void removeObstacle(Obstacle2 target, GameState state, Player player, long currentTime,
            int amount, boolean removeObstacleFromState) {
        // The listener is told that removal ended before the state changes. The payout then adds
        // the amount to the player's diamonds, plus the XP for the obstacle type and one
        // LANDSCAPER progress point.
        BuildingListener.onObstacleRemovalEnded(target);
        
        if (removeObstacleFromState) {
            state.removeObstacle(target);
        }
        player.setDiamonds(player.getDiamonds() + amount, "remove obstacle", target.getType().name());
        ExperienceUtils.addXp(player, ObstacleStats.getExp(target.getType()));
        player.getAchievements().addProgress(player, AchievementType.LANDSCAPER, 1);
    }

    /** Finishes the given obstacle immediately */
    public static int finishObstacleNow(Obstacle2 target, GameState state, Player player, long currentTime, boolean silent, int amountIfKnown) {
        // The diamond cost is based on the time between now and the clear end time, and nothing is
        // spent when that cost is 0 or less.
        int remainingTime = ConstructionTime.getFinishCost(player, target, ConstructionTime.difference(target.getClearEndTime(), currentTime));
        if (remainingTime > 0) {
            ResourceSpender.spendResource(player, ResourceType.DIAMONDS, remainingTime, "finish obstacle", target.getType().name());
        }

        int amount = amountIfKnown;
        if (amount == -1) {
            if (target.getType() == ObstacleType.PRESENT || target.getType() == ObstacleType.RESTART_PRESENT) {
                amount = defaultSpeedup;
            } else {
                amount = speedupWeights.pick(random);
            }
        }

        // Unlike completeObstacle, this always removes the obstacle from the state and records no
        // action; silent only suppresses the event.
        removeObstacle(target, state, player, currentTime, amount, true);
        if (!silent) {
            EventBus.dispatch(new CountedTargetComponent(target, amount));
        }
        // Returns the diamonds paid out, so the caller learns the amount even when it was drawn
        // here.
        return amount;
    }
}
