package com.prirevik.greedforglory.kw.game.entity;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.kw.game.Board;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.Biome;
import com.prirevik.greedforglory.battle.KingdomBuilderMessage;
import com.prirevik.greedforglory.battle.ObstacleType;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.battle.WorldDataMessage;

import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Read and write access to a territory's buildings, units, traps, obstacles, jobs and counters.
 */
public interface GameState {
    long getId();
    Iterable<Building> getBuildings();
    Iterable<Unit> getUnits();
    Iterable<Obstacle> getObstacles();
    Iterable<Trap> getTraps();
    Board getBoard();
    Biome getMap();
    Player getPlayer();
    /** The territory as it stands now, in the form the server sends it. */
    WorldDataMessage getSnapshot();
    /** The current game time (server clock). */
    long getCurrentTime();
    /** How crowded the territory is: its number of units. */
    int getDensity();
    Random getRandom();
    ProjectileFactory getProjectileFactory();
    int getTownCenterLevel();
    void setTownCenterLevel(int level);
    /** The highest barracks level in the territory. */
    int getBarracksLevel();
    void setBarracksLevel(int level);
    int getPlayerLevel();
    void setPlayerLevel(int level);
    /** Housing the player's units can use: war camps plus the player's own bonus. */
    int getHousingCapacity(Player player);
    void setWarCampPower(int power);
    /** Housing taken by the units in the territory. */
    int getUsedHousing();
    int getUnitLevel(UnitType type);
    void setUnitLevel(UnitType type, int level);
    int getTrapLevel(TrapType type);
    void setTrapLevel(TrapType type, int level);
    /**
     * TrainingUtil treats this as the end of the troop request cooldown. Requests are allowed once
     * it is at or before the current game time.
     */
    long getStartTime();
    /**
     * TrainingUtil sets this to now plus 20 minutes whenever a troop request goes out.
     */
    void setStartTime(long endTime);
    /** When the running research ends (0 when none runs). */
    long getResearchEndTime();
    void setResearchEndTime(long time);
    UnitType getResearchUnit();
    void setResearchUnit(UnitType type);
    TrapType getResearchTrap();
    void setResearchTrap(TrapType type);
    /** The level the running research brings its unit or trap to. */
    int getResearchLevel();
    void setResearchLevel(int level);
    Iterable<BarracksSlot> getRetrainQueue();
    void setRetrainQueue(Iterable<BarracksSlot> units);
    void addRetrainedUnits(UnitType type, int amount);
    void removeRetrainedUnits(UnitType type, int amount);
    long getKingdomBuilderFreeTime();
    void setKingdomBuilderFreeTime(long time);
    void setKingdomBuilderApplyTime(long time);
    Map<Long, KingdomBuilderMessage> getBuilders();
    void addBuilder(KingdomBuilderMessage builder);
    KingdomBuilderMessage getBuilderFor(long buildingId);
    void removeBuilder(Long buildingId);
    Building2 getBuildingById(long buildingId);
    void addBuilding(Building2 building);
    void removeBuilding(Building2 building);
    void removeUnit(Unit2 unit);
    Obstacle2 getObstacleById(long obstacleId);
    void addObstacle(Obstacle2 obstacle);
    void removeObstacle(Obstacle2 obstacle);
    /** Places new obstacles with ids counting up from firstId. */
    List<Obstacle2> addObstacles(long firstId, ObstacleType type, Iterable<Vector3> points);
    List<Obstacle2> addObstacles(ObstacleType type, Iterable<Vector3> points);
    Trap2 getTrap(long wallId);
    void addTrap(Trap2 trap);
    void removeTrap(long wallId);
    Building2 getTrapBuilding(Trap2 trap);
    void setTrapBuilding(Trap2 trap, Building2 building);
    void addProjectile(Entity2 projectile);
    void removeProjectile(Entity2 projectile);
}
