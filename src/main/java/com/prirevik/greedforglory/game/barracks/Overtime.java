package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.ai.BuildingListener;
import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;
import com.prirevik.greedforglory.assets.NotificationScheduler;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;

import java.util.concurrent.TimeUnit;

/**
 * Handles overtime functionality, which is a method of collecting
 * resources that takes eight hours to accumulate.
 */
public abstract class Overtime {

	/**
	 * Overtime always runs for eight hours.
	 */
	private static final long MAX_OVERTIME_MILLIS = TimeUnit.HOURS.toMillis(8);

	/**
	 * Checks if the given building is eligible for overtime.
	 */
	public static boolean isOvertimeEligible(Building building) {
		// Overtime should apply when the building has been fully
		// built and can't be upgraded any more
		return (building.getUpgradeEndTime() <= 0 && building.getBuildEndTime() <= 0)
				&& (building.getBuildingType() == BuildingType.GOLD_MINE || building.getBuildingType() == BuildingType.IRON_QUARRY)
				&& building.getLevel() == BuildingStats.getMaxLevel(building.getBuildingType());
	}

	/**
	 * Returns the rate at which this building will accumulate. If boost is active it
	 * accumulates at 125% the normal rate.
	 */
	public static int getOvertimeRate(Building building, Player owner) {
		int ovrtimeRate = 0;

		if (isOvertimeEligible(building)) {
			// Gives the total for the full eight hours: 8 * level value R. With R 500 that is
			// 4000.
			ovrtimeRate = (int) ((MAX_OVERTIME_MILLIS / TimeUnit.HOURS.toMillis(1))
					* BuildingStats.getProduction(building.getBuildingType(), building.getLevel()));
			if (owner.hasBoost()) {
				// Truncates to int: 4000 becomes 5000 and 3 becomes 3.
				ovrtimeRate *= 1.25f;
			}
		}
		return ovrtimeRate;
	}

	/**
	 * Starts overtime for this {@link Building}, which needs a free builder.
	 * <p>
	 * This method is only valid to use if {@link #isOvertimeEligible(Building)}
	 * is true.
	 */
	public static void startOvertime(Building building, GameState gameState, Player owner, long currentTime)
			throws GameException {
		// Both checks run before any state changes, so a failure leaves the building untouched.
		if (!isOvertimeEligible(building)) {
			throw new GameException(ErrorCode.CANT_OVERTIME_BUILDING);
		}

		// Try to get a builder, error if there are none.
		if (ConstructionTime.countFreeBuilders(gameState, currentTime) < 1) {
			throw new GameException(ErrorCode.NO_FREE_BUILDERS);
		}

		BuildingListener.onOvertimeStart(building);

		// The overtime ends eight hours from now.
		building.setOvertimeEndTime(MAX_OVERTIME_MILLIS + currentTime);

		building.setTimerTotalTime(MAX_OVERTIME_MILLIS);

		if (building.getBoostEndTime() > currentTime) {
			building.setOvertimeBoosted(true);
		}

		NotificationScheduler.scheduleOverTimeFinish(building);
	}

	/**
	 * Instantly finishes an overtime building by charging the owner diamonds.
	 */
	public static void finishOvertimeAndCharge(Building building, GameState gameState, Player owner, long currentTime)
			throws GameException {
		long timeLeft = ConstructionTime.difference(building.getOvertimeEndTime(), currentTime);
		int cost = ConstructionTime.getFinishCost(owner, building, timeLeft);

		// Past the end time, the difference is negative and costs 0, so nothing is charged.
		if (cost > 0) {
			// Charged before ending, so if spending throws, overtime stays active.
			ResourceSpender.spendResource(owner, ResourceType.DIAMONDS, cost, "finish overtime",
					building.getBuildingType().name());
		}

		// Passing true lets endOvertime accept an end time still in the future.
		endOvertime(building, gameState, owner, currentTime, true);
	}

	/**
	 * Finishes an overtime building without charging the owner. If {@code inAction}
	 * is false this wraps the work in an action for {@link ActionType#COMPLETE_OVERTIME},
	 * cancelling it and sending the error on failure.
	 */
	public static void finishOvertime(Building building, GameState gameState, Player owner, long currentTime,
			boolean inAction) throws GameException {
		if (!inAction) {
			try {
				// Runs as its own action. A failure cancels it and is sent to the owner instead of
				// being thrown.
				ActionManager.beginAction(ActionType.COMPLETE_OVERTIME, building.getId(), null, null);
				ActionManager.setCurrentActionTime(currentTime);
				endOvertime(building, gameState, owner, currentTime, false);
				ActionManager.endAction();
			} catch (GameException e) {
				ActionManager.cancelAction();
				EventBus.sendNow(new OwnerEvent(e));
			}
		} else {
			// Inside an existing action, errors propagate to the caller.
			endOvertime(building, gameState, owner, currentTime, false);
		}
	}

	/**
	 * Turns off overtime and readies the start of accumulation. This is either
	 * triggered once the overtime has run out or after instantly finishing.
	 */
	public static void endOvertime(Building building, GameState gameState, Player owner, long currentTime,
			boolean allowCheat) throws GameException {
		// Throws if there is no overtime. Also throws if it hasn't expired, unless allowCheat is
		// set.
		if (building.getOvertimeEndTime() == 0 || (building.getOvertimeEndTime() > currentTime && !allowCheat)) {
			throw new GameException(ErrorCode.NOT_OVERTIMING);
		}

		BuildingListener.onOvertimeEnd(building);
		building.setOvertimeEndTime(0);
		building.setTimerTotalTime(0);

		// Marks the payout as pending. collectOvertime pays only while this is set.
		building.setOvertimeResources(true);

		if (building.getBoostEndTime() > currentTime) {
			building.setOvertimeBoosted(true);
		}

		NotificationScheduler.cancelOverTimeFinish(building);
	}

	/**
	 * Cancels overtime on a building. Does not refund payment.
	 */
	public static void cancelOvertime(Building building, GameState gameState, Player owner, long currentTime) {
		// No-op when no overtime is running.
		if (building.getOvertimeEndTime() <= 0) {
			return;
		}

		BuildingListener.onOvertimeEnd(building);
		building.setOvertimeEndTime(0);
		// Does not set overtime ready, so a cancelled run pays nothing.
		building.setTimerTotalTime(0);

		NotificationScheduler.cancelOverTimeFinish(building);
	}

	/**
	 * Calculates and collects overtime for this {@link Building}. Whatever does
	 * not fit under the resource cap is kept in the building's stored amount.
	 */
	public static int collectOvertime(Building building, GameState gameState, Player owner, long currentTime) {
		int collected = 0;
		if (!building.isOvertimeResources()) {
			return collected;
		}

		int amount = getOvertimeRate(building, owner);
		if (building.isOvertimeBoosted()) {
			// Doubling applies after the boost. With double rate, a boosted 5000 becomes 10000.
			amount *= 2;
		}

		if (amount > 0) {
			ResourceType resourceType = BuildingStats.getMineResourceType(building.getBuildingType());
			int maxResourceAmount = BuildingIncome.getResourceCap(resourceType, gameState);

			switch (resourceType) {
			case GOLD:
				int ownedGold = owner.getGold();
				int newGold = Math.min(ownedGold + amount, maxResourceAmount);
				collected = newGold - ownedGold;
				owner.setGold(newGold, "collect");
				break;
			case IRON:
				int ownedIron = owner.getIron();
				int newIron = Math.min(ownedIron + amount, maxResourceAmount);
				collected = newIron - ownedIron;
				owner.setIron(newIron, "collect");
				break;
			default:
				collected = amount;
				break;
			}

			// Example: gold 9000, cap 10000, amount 4000 gives collected 1000 and unused 3000.
			int unused = amount - collected;

			int newStored = building.getStoredResources() - unused;
			// Lowering stored by the unused amount makes getCollectable add it back on a later
			// collect.
			building.setStoredResources(newStored);
		} else {
			collected = amount;
		}

		// Cleared even when nothing was paid, so each overtime run pays out at most once.
		building.setOvertimeResources(false);
		building.setOvertimeBoosted(false);
		return collected;
	}

}
