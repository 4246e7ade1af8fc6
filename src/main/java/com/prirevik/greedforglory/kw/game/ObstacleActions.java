package com.prirevik.greedforglory.kw.game;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.kw.game.data.obstacle.ObstacleStats;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;
import com.prirevik.greedforglory.game.barracks.ConstructionTime;
import com.prirevik.greedforglory.game.barracks.ObstacleManager;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.assets.GameClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists and performs obstacle actions. Treasure obstacles are handed to DigMenu entirely.
 */
public abstract class ObstacleActions {

	/**
	 * Returns a list of the possible actions on an obstacle.
	 * 
	 * @param obstacle the obstacle to list the actions of.
	 * @param gameState the world the obstacle is in.
	 * @param player the player for which the actions are to be determined.
	 * @param isLocked <code>true</code> if no actions are allowed.
	 * @return a list of the possible actions for this obstacle.
	 */
	public static List<ActionRequest> buildObstacleActions(final Obstacle obstacle, final GameState gameState, final Player player, final boolean isLocked) {
		final List<ActionRequest> ret;
		// If treasure, use specialized behavior
		if (TreasureActions.isTreasure(obstacle)) {
			ret = DigMenu.buildDigMenu(obstacle, gameState, player, isLocked);
		} else {
			ret = new ArrayList<ActionRequest>(1);
			if (!isLocked) {
				// A positive clearEndTime means removal is in progress, so cancel and finish are
				// offered; otherwise only removal is offered.
				if (obstacle.getClearEndTime() > 0L) {
					// Cancelling has no price, so slot is -1 and cost is null.
					ret.add(new ActionRequest(ActionType.CANCEL_OBSTACLE, -1, null, -1));
					// slot carries the diamond price to finish now, computed from the time
					// remaining until clearEndTime at the current game time.
					ret.add(new ActionRequest(ActionType.FINISH_OBSTACLE, ConstructionTime.getFinishCost(player, obstacle, ConstructionTime.difference(obstacle.getClearEndTime(), GameClock.toGameTime(System.currentTimeMillis()))), ResourceType.DIAMONDS, -1));
				} else {
					// slot carries the removal price, and cost its resource type, both read from
					// ObstacleStats for this obstacle type.
					ret.add(new ActionRequest(ActionType.REMOVE_OBSTACLE, ObstacleStats.getRemovalCost(obstacle.getType()), ObstacleStats.getCostType(obstacle.getType()), -1));
				}
			}
		}
		return ret;
	}
	
	/**
	 * Executes the given action on the given obstacle.
	 * 
	 * @param obstacle the obstacle on which to perform the action.
	 * @param actionType the type of the action to perform.
	 * @param gameState the world the obstacle is in.
	 * @param player the player who has the obstacle.
	 */
	public static void executeObstacleAction(final Obstacle obstacle, final ActionType actionType, final GameState gameState, final Player player) {
		if (TreasureActions.isTreasure(obstacle)) {
			DigMenu.performDigAction(obstacle, actionType, gameState, player);
		} else {
			try {
				// beginAction must precede any change, so ObstacleManager's changes are recorded
				// and cancelAction can undo them.
				ActionManager.beginAction(actionType, obstacle.getId(), null, null);
				// Changes use the action's clock-derived time; the entry carries the obstacle's
				// id.
				final long gameTime = ActionManager.getCurrentActionTime();
				switch (actionType) {
				case REMOVE_OBSTACLE:
					ObstacleManager.startObstacleRemoval(obstacle, gameState, player, gameTime);
					((CityBuilder)Gdx.app.getApplicationListener()).getAudio().playSound(ActionEvents.OBSTACLE_REMOVE);
					break;
				case CANCEL_OBSTACLE:
					ObstacleManager.cancelObstacleRemoval(obstacle, gameState, player, gameTime);
					break;
				case FINISH_OBSTACLE:
					// The value returned by finishObstacleNow is sent to the server as the
					// action's data.
					ActionManager.setCurrentData(Integer.toString(ObstacleManager.finishObstacleNow(obstacle, gameState, player, gameTime, false, -1)));
					break;
				default:
					break;
				}
				ActionManager.endAction();
			} catch (GameException e) {
				// Cancel current action
				ActionManager.cancelAction();
				// cancelAction has already undone the changes and discarded the deferred events,
				// so the error is sent directly.
				EventBus.sendNow(new OwnerEvent(e));
			}
		}
	}

}
