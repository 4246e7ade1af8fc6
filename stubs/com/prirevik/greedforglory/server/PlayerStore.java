/*
 * Stand-in server's memory: its one player and that player's village, seeded with a small
 * starting village. Part of the stand-in game server (see StandInServer).
 */
package com.prirevik.greedforglory.server;

import com.prirevik.greedforglory.battle.ActionMessage;
import com.prirevik.greedforglory.battle.BattleActionMessage;
import com.prirevik.greedforglory.battle.BootDataMessage;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ChestReward;
import com.prirevik.greedforglory.battle.GridPosition;
import com.prirevik.greedforglory.battle.ObstacleDataMessage;
import com.prirevik.greedforglory.battle.ObstacleType;
import com.prirevik.greedforglory.battle.OpenChestRequest;
import com.prirevik.greedforglory.battle.OpenChestResult;
import com.prirevik.greedforglory.battle.PrizeType;
import com.prirevik.greedforglory.battle.PrivateUserInfoMessage;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.battle.UserDataMessage;
import com.prirevik.greedforglory.battle.WorldDataMessage;

import java.util.Date;

public class PlayerStore {
    /** Gold a treasure chest holds; smashing it gives twice as much. */
    private static final int CHEST_GOLD = 1000;

    private final BattleActionMessage user = new BattleActionMessage();
    private final UserDataMessage playerState = new UserDataMessage();
    private final PrivateUserInfoMessage account = new PrivateUserInfoMessage();
    private final WorldDataMessage world = new WorldDataMessage();
    private long nextId = 1;

    public PlayerStore() {
        user.userId = nextId++;
        user.name = "Player" + user.userId;
        user.level = 1;
        user.gold = 5000;
        user.food = 5000;
        user.diamonds = 250;
        user.creationTime = new Date();
        user.tutorialComplete = true;
        world.worldId = nextId++;
        addBuilding(BuildingType.TOWN_CENTER, 20, 20);
        addBuilding(BuildingType.BUILDER_SHOP, 14, 20);
        addBuilding(BuildingType.BUILDER_SHOP, 14, 23);
        addBuilding(BuildingType.GOLD_MINE, 26, 20);
        addBuilding(BuildingType.IRON_QUARRY, 26, 24);
        addBuilding(BuildingType.GOLD_HOARD, 20, 26);
        addBuilding(BuildingType.IRON_PIT, 23, 26);
        addBuilding(BuildingType.BARRACKS, 20, 14);
        addObstacle(ObstacleType.TREE_1, 8, 8);
        addObstacle(ObstacleType.ROCK_1, 32, 10);
        addObstacle(ObstacleType.BUSH, 10, 32);
        addObstacle(ObstacleType.STUMP_1, 34, 34);
        world.storageState.put(ResourceType.GOLD, 10000);
        world.storageState.put(ResourceType.IRON, 10000);
    }

    public WorldDataMessage getWorld() {
        return world;
    }

    /** The boot data the login answers with; every account id logs in as this store's player. */
    public synchronized BootDataMessage boot(long accountId) {
        long now = System.currentTimeMillis();
        world.snapshotTime = new Date(now);
        world.refreshTime = new Date(now);
        world.resourceState.put(ResourceType.GOLD, user.gold);
        world.resourceState.put(ResourceType.IRON, user.food);
        world.resourceState.put(ResourceType.DIAMONDS, user.diamonds);
        BootDataMessage boot = new BootDataMessage();
        boot.user = user;
        boot.playerState = playerState;
        boot.account = account;
        boot.world = world;
        // The server's game time runs with real time.
        boot.lastRealTime = now;
        boot.lastGameTime = now;
        return boot;
    }

    /** Opens a chest: its gold, doubled when smashed, goes to the player. */
    public synchronized OpenChestResult openChest(OpenChestRequest request) {
        ChestReward reward = new ChestReward();
        reward.type = PrizeType.GOLD;
        reward.smashed = request.smash;
        reward.amount = request.smash ? 2 * CHEST_GOLD : CHEST_GOLD;
        reward.applied = true;
        user.gold += reward.amount;
        OpenChestResult result = new OpenChestResult();
        result.rewards.add(reward);
        return result;
    }

    private void addBuilding(BuildingType type, float x, float y) {
        ActionMessage building = new ActionMessage();
        building.id = nextId++;
        building.buildingType = type;
        building.level = 1;
        building.position = position(x, y);
        world.buildings.add(building);
    }

    private void addObstacle(ObstacleType type, float x, float y) {
        ObstacleDataMessage obstacle = new ObstacleDataMessage();
        obstacle.id = nextId++;
        obstacle.obstacleType = type;
        obstacle.position = position(x, y);
        world.obstacles.add(obstacle);
    }

    private static GridPosition position(float x, float y) {
        GridPosition position = new GridPosition();
        position.x = x;
        position.y = y;
        return position;
    }
}
