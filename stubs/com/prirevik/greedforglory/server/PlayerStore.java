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
import com.prirevik.greedforglory.battle.UnitDataMessage;
import com.prirevik.greedforglory.battle.UnitType;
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
        // Grid positions are cells from the board's centre; a building's position is its centre,
        // so odd-sized buildings stand on half cells.
        addBuilding(BuildingType.TOWN_CENTER, 0, 0);
        addBuilding(BuildingType.BUILDER_SHOP, -6, 0);
        addBuilding(BuildingType.BUILDER_SHOP, -6, 3);
        addBuilding(BuildingType.GOLD_MINE, 5.5f, 0.5f);
        addBuilding(BuildingType.IRON_QUARRY, 5.5f, 4.5f);
        addBuilding(BuildingType.GOLD_HOARD, 0.5f, 5.5f);
        addBuilding(BuildingType.IRON_PIT, -3.5f, 5.5f);
        addBuilding(BuildingType.BARRACKS, 0.5f, -5.5f);
        addBuilding(BuildingType.TRAINING_GROUNDS, 5.5f, -5.5f);
        long camp = addBuilding(BuildingType.WAR_CAMP, -8.5f, -6.5f);
        for (int i = 0; i < 3; i++) {
            addUnit(UnitType.KNIGHT, camp, -9 + i, -6);
        }
        world.unitCounts.put(UnitType.KNIGHT, 1);
        addObstacle(ObstacleType.TREE_1, -14, -14);
        addObstacle(ObstacleType.ROCK_1, 14, -12);
        addObstacle(ObstacleType.BUSH, -12.5f, 14.5f);
        addObstacle(ObstacleType.STUMP_1, 15.5f, 15.5f);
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

    private long addBuilding(BuildingType type, float x, float y) {
        ActionMessage building = new ActionMessage();
        building.id = nextId++;
        building.buildingType = type;
        building.level = 1;
        building.position = position(x, y);
        world.buildings.add(building);
        return building.id;
    }

    /** A trained unit that lives in the given building. */
    private void addUnit(UnitType type, long home, float x, float y) {
        UnitDataMessage unit = new UnitDataMessage();
        unit.id = nextId++;
        unit.unitType = type;
        unit.level = 1;
        unit.buildingId = home;
        unit.position = position(x, y);
        world.units.add(unit);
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
