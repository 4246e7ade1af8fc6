package com.prirevik.greedforglory.kw.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.ai.BuildingListener;
import com.prirevik.greedforglory.kw.game.data.obstacle.ObstacleStats;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Obstacle2;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.event.CountedTargetComponent;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;
import com.prirevik.greedforglory.game.barracks.BuildingFlags;
import com.prirevik.greedforglory.game.barracks.ConstructionTime;
import com.prirevik.greedforglory.game.barracks.ResourceSpender;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.ObstacleType;
import com.prirevik.greedforglory.battle.ResourceType;

/** Actions relating to treasure and treasure chests */
public class TreasureActions {

    public static boolean isTreasure(Obstacle2 obstacle) {
        return isTreasureType(obstacle.getType());
    }

    /**
     * Only the three dig-site types count; the TREASURE_CHEST obstacles that digging produces are
     * not treasure here.
     */
    public static boolean isTreasureType(ObstacleType type) {
        switch (type) {
            case TREASURE_X_SMALL:
            case TREASURE_X_MEDIUM:
            case TREASURE_X_LARGE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Gets the relative size of a treasure (1 - small, 2 - medium, 3 - large), capped by the obstacle's stats
     */
    public static int getTreasureSize(Obstacle2 obstacle) {
        // Any other type stays at 0. placeChests still places the center chest for it, so the
        // result is never empty.
        int baseSize = 0;
        switch (obstacle.getType()) {
            case TREASURE_X_SMALL:
                baseSize = 1;
                break;
            case TREASURE_X_MEDIUM:
                baseSize = 2;
                break;
            case TREASURE_X_LARGE:
                baseSize = 3;
                break;
            default:
                break;
        }
        // The stats width caps the size. For example, a large treasure (3) whose stats size starts
        // with 2 yields 2 chests.
        return Math.min(baseSize, ObstacleStats.getSize(obstacle.getType()).getFirst());
    }

    /**
     * Replaces a dug-up treasure obstacle with chests. Unless the building flag is set, this runs inside a recorded
     * action that is cancelled on failure.
     */
    public static void digTreasure(Obstacle2 obstacle, GameState state, Player player, long sessionTime) {
        long gameTime = state.getCurrentTime();
        // On this path no action is recorded and no CountedTargetComponent is dispatched.
        if (BuildingFlags.isEnabled()) {
            placeChests(gameTime, obstacle, state, player, sessionTime);
        } else {
            try {
                ActionManager.beginAction(ActionType.COMPLETE_DIG_FOR_TREASURE, obstacle.getId(), null,
                        String.valueOf(gameTime));
                ActionManager.setCurrentActionTime(sessionTime);
                placeChests(gameTime, obstacle, state, player, sessionTime);
                // Notify listeners that digging is done here
                EventBus.dispatch(new CountedTargetComponent(obstacle, 0));
                ActionManager.endAction();
            } catch (GameException e) {
                ActionManager.cancelAction();
                EventBus.sendNow(new OwnerEvent(e));
            }
        }
    }

    /**
     * Places treasure chests at the given obstacle and removes the obstacle
     *
     * @param firstChestId The id of the first chest; the others take the ids after it
     * @return An Array of locations where the chests were placed
     */
    public static Array<Vector3> placeChests(long firstChestId, Obstacle2 obstacle, GameState state, Player player,
            long sessionTime) {
        // Split the treasure into chests
        int treasureSize = getTreasureSize(obstacle);
        Array<Vector3> chestLocations = new Array<>(treasureSize);

        Board board = state.getBoard();

        // Find spots with no chests within 2 tiles
        Vector3 startPos = obstacle.getPosition();
        // Find the actual center of the obstacle
        float targetX = startPos.x + (board.getCellSize() / 2f);
        float targetZ = startPos.z + (board.getCellSize() / 2f);

        // Always put the first chest in the middle - find the center of the bounds of this dig
        chestLocations.add(new Vector3(targetX, 0, targetZ));

        // The search range grows with the number of chests
        int maxToTry = treasureSize + 4 - 1; // Subtract 1 because the one we already found takes some of the space
                                             // we'd like to search
        float halfEdgeSize = maxToTry / 2f * board.getCellSize();
        // Each side accepts at most one chest, so the loop adds no more than two.
        boolean addToPlus = false, addToMinus = false;
        for (Vector2 offset : spiralOffsets(maxToTry)) {
            // Checked before each side so the loop never exceeds treasureSize.
            if (chestLocations.size >= treasureSize) {
                break; // Found enough places
            }
            if (!addToPlus) { // If we didn't find a place yet for positive offset
                float plusX = targetX + ((offset.x * board.getCellSize()) - halfEdgeSize);
                float plusZ = targetZ + ((offset.y * board.getCellSize()) - halfEdgeSize);
                boolean validFound = board.canDigAreaAt(ObstacleType.TREASURE_CHEST, new Vector2(plusX, plusZ), 1);
                if (validFound) {
                    // Also make sure not too close to existing chests
                    for (Vector3 chestLocation : chestLocations) {
                        // A candidate is rejected only when it is within 2 cells on both axes.
                        // This square test also covers the center chest.
                        if (Math.abs(chestLocation.x - plusX) < (2 * board.getCellSize())
                                && Math.abs(chestLocation.z - plusZ) < (2 * board.getCellSize())) {
                            validFound = false;
                            break;
                        }
                    }
                }
                if (validFound) {
                    addToPlus = true;
                    chestLocations.add(new Vector3(plusX, 0, plusZ));
                }
            }

            if (chestLocations.size >= treasureSize) {
                break; // Found enough places
            }
            if (!addToMinus) { // If we didn't find a place yet for negative offset
                // The minus candidate mirrors the plus candidate through the center.
                float minusX = targetX - ((offset.x * board.getCellSize()) - halfEdgeSize);
                float minusZ = targetZ - ((offset.y * board.getCellSize()) - halfEdgeSize);
                boolean validFound = board.canDigAreaAt(ObstacleType.TREASURE_CHEST, new Vector2(minusX, minusZ), 1);
                if (validFound) {
                    // Also make sure not too close to existing chests
                    for (Vector3 chestLocation : chestLocations) {
                        if (Math.abs(chestLocation.x - minusX) < (2 * board.getCellSize())
                                && Math.abs(chestLocation.z - minusZ) < (2 * board.getCellSize())) {
                            validFound = false;
                            break;
                        }
                    }
                }
                if (validFound) {
                    addToMinus = true;
                    chestLocations.add(new Vector3(minusX, 0, minusZ));
                }
            }
        }
        // If free spaces ran out, place up to two more chests diagonally next to the center
        if (chestLocations.size < treasureSize) {
            chestLocations.add(new Vector3(targetX - board.getCellSize(), 0, targetZ - board.getCellSize()));
        }
        if (chestLocations.size < treasureSize) {
            chestLocations.add(new Vector3(targetX + board.getCellSize(), 0, targetZ + board.getCellSize()));
        }
        BuildingListener.onObstacleRemoved(obstacle);
        // The center chest sits on the obstacle's own cell, so the obstacle is removed before the
        // chests are placed.
        state.removeObstacle(obstacle);
        // digTreasure passes the game time as the first id.
        state.addObstacles(firstChestId, ObstacleType.TREASURE_CHEST, chestLocations);
        return chestLocations;
    }

    /**
     * Each for-each loop gets a fresh iterator from RingOffsets.
     */
    public static Iterable<Vector2> spiralOffsets(int range) {
        return new RingOffsets(range);
    }

    /**
     * Finishes a treasure chest obstacle construction by spending diamonds to place and construct the treasure chests.
     *
     * @param gameTime    Passed on when placing the chests
     * @param obstacle    The obstacle that is being finished
     * @param state       The current game state
     * @param player      The player receiving the chests
     * @param sessionTime The current time, compared with the obstacle's completion time to find the cost
     */
    public static void finishObstacle(long gameTime, Obstacle2 obstacle, GameState state, Player player,
            long sessionTime) {
        // The cost depends on the time left between the completion time and sessionTime.
        int diamondCost = ConstructionTime.getFinishCost(player, obstacle, ConstructionTime.difference(
                obstacle.getClearEndTime(), sessionTime));
        // A zero or negative cost spends nothing. If spending throws, the chests are not placed.
        if (diamondCost > 0) {
            ResourceSpender.spendResource(player, ResourceType.DIAMONDS, diamondCost, "finish obstacle",
                    obstacle.getType().name());
        }

        placeChests(gameTime, obstacle, state, player, sessionTime);
        // Notify listeners that digging is done here
        EventBus.dispatch(new CountedTargetComponent(obstacle, 0));
    }

    public static void buyKey(final Player player) {
        try {
            ActionManager.beginAction(ActionType.BUY_KEY, player.getId(), null, null);

            spendForKey(player);

            ActionManager.endAction();
        } catch (GameException e) {
            ActionManager.cancelAction();
            EventBus.sendNow(new OwnerEvent(e));
        }
        // Runs whether the action ended or was cancelled.
        ActionManager.flushPending();
    }

    public static void grantKey(final Player player) {
        try {
            spendForKey(player);
        } catch (GameException e) {
            EventBus.sendNow(new OwnerEvent(e));
        }
    }

    private static void spendForKey(final Player player) {
        // getKeyCostPercent's value is spent directly as the diamond amount.
        ResourceSpender.spendResource(player, ResourceType.DIAMONDS, TreasureChestRewards.getKeyCostPercent(player),
                "buy treasure key");
        // The key is added only when spending did not throw.
        player.setKeys(player.getKeys() + 1);
    }

}
