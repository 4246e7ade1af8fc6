/*
 * Builds the action menu for an obstacle and carries out the action the player picks. The menu
 * offers INFO plus either start-digging or, while a clear timer is running, cancel and
 * finish-with-diamonds. Each chosen action runs between ActionManager.beginAction and endAction.
 * Any GameException cancels the action and is posted as an event.
 */
package com.prirevik.greedforglory.kw.game;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.game.barracks.ConstructionTime;
import com.prirevik.greedforglory.game.barracks.ObstacleManager;
import com.prirevik.greedforglory.kw.game.data.obstacle.ObstacleStats;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;

import java.util.ArrayList;
import java.util.List;

public class DigMenu {

    public static List<ActionRequest> buildDigMenu(Obstacle obstacle, GameState gameState, Player player, boolean hasOpenActions) {
        List<ActionRequest> digMenu = new ArrayList<>(1);
        // While other actions are open the list stays empty.
        if (!hasOpenActions) {
            digMenu.add(new ActionRequest(ActionType.INFO, -1, null, -1L));
            // A positive clear end time means a dig is in progress, so cancel and finish replace
            // the start option.
            if (obstacle.getClearEndTime() > 0) {
                digMenu.add(new ActionRequest(ActionType.CANCEL_OBSTACLE, -1, null, -1L));
                digMenu.add(new ActionRequest(ActionType.FINISH_DIG_FOR_TREASURE,
                        ConstructionTime.getFinishCost(player, obstacle,
                                ConstructionTime.difference(obstacle.getClearEndTime(), GameClock.toGameTime(System.currentTimeMillis()))),
                        ResourceType.DIAMONDS, -1L));
            } else {
                digMenu.add(new ActionRequest(ActionType.START_DIG_FOR_TREASURE, ObstacleStats.getRemovalCost(obstacle.getType()), ObstacleStats.getCostType(obstacle.getType()), -1L));
            }
        }
        return digMenu;
    }

    public static void performDigAction(Obstacle obstacle, ActionType chosenAction, GameState gameState, Player player) {
        try {
            // Only the finish action carries data: the game state's current time as text.
            String data = null;
            long currentTime = gameState.getCurrentTime();
            if (chosenAction == ActionType.FINISH_DIG_FOR_TREASURE) {
                data = String.valueOf(currentTime);
            }
            // A start request is recorded and performed as a plain obstacle removal, so the switch
            // must use the renamed value.
            if (chosenAction == ActionType.START_DIG_FOR_TREASURE) {
                chosenAction = ActionType.REMOVE_OBSTACLE;
            }
            ActionManager.beginAction(chosenAction, obstacle.getId(), null, data);
            // The managers use the time of the action that was just begun, while finishObstacle
            // also gets the game state's own current time.
            long time = ActionManager.getCurrentActionTime();
            switch (chosenAction) {
                case REMOVE_OBSTACLE:
                    ObstacleManager.startObstacleRemoval(obstacle, gameState, player, time);
                    ((CityBuilder) Gdx.app.getApplicationListener()).getAudio().playSound(ActionEvents.OBSTACLE_REMOVE);
                    break;
                case CANCEL_OBSTACLE:
                    ObstacleManager.cancelObstacleRemoval(obstacle, gameState, player, time);
                    break;
                case FINISH_DIG_FOR_TREASURE:
                    TreasureActions.finishObstacle(currentTime, obstacle, gameState, player, time);
                    break;
                default:
                    // INFO and any other action is still begun and ended, with nothing done in
                    // between.
                    break;
            }
            ActionManager.endAction();
        } catch (GameException e) {
            // Cancelling before the event is sent makes sure the failed action is not left open.
            ActionManager.cancelAction();
            EventBus.sendNow(new OwnerEvent(e));
        }
    }
}
