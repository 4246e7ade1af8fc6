package com.prirevik.greedforglory.kw.game.entity;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.kw.game.Board;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.Biome;
import com.prirevik.greedforglory.kw.game.entity.Job;
import com.prirevik.greedforglory.battle.ObstacleType;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.battle.UnitType;

import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Read and write access to a territory's buildings, units, traps, obstacles, jobs and counters.
 */
public interface GameState {
    Iterable<? extends Building2> getBuildings();
    int getWidth();
    int getHeight();
    Iterable<? extends Unit2> getUnits();
    int getMaxUnits();
    Board getBoard();
    long getOwnerId();
    UnitType getSelectedUnitType();
    int getTownLevel();
    long getLastSaveTime();
    Iterable<? extends Obstacle2> getObstacles();
    long getShieldEndTime();
    ProjectileFactory getProjectileFactory();
    int getTrophies();
    long getLastAttackTime();
    /**
     * TrainingUtil treats this as the end of the troop request cooldown. Requests are allowed once
     * it is at or before the current game time.
     */
    long getStartTime();
    Iterable<? extends Trap2> getTraps();
    TrapType getSelectedTrapType();
    Map<Long, Job> getJobs();
    int getPlayerIndex(Player player);
    List<Obstacle2> addObstacles(long firstId, ObstacleType type, Iterable<Vector3> points);
    List<Obstacle2> addObstacles(ObstacleType type, Iterable<Vector3> lists);
    void addJob(Job job);
    void setSelectedTrapType(TrapType type);
    void addTraps(TrapType type, int amt);
    void setSelectedUnitType(UnitType type);
    void addUnits(UnitType type, int amt);
    void addObstacle(Obstacle2 obstacle);
    void addEntity(Entity2 entity);
    void addTrap(Trap2 trap);
    void placeTrap(Trap2 trap, Building2 b);
    void setQueuedUnits(Iterable<BarracksSlot> units);
    Iterable<BarracksSlot> getQueuedUnits();
    Biome getBiome();
    int getTrapCount(TrapType type);
    int getUnitCount(UnitType type);
    Building2 getTrapBuilding(Trap2 trap);
    void removeUnits(UnitType type, int amt);
    void addBuilding(Building2 building);
    void removeEntity(Entity2 entity);
    void setShieldEndTime(long endTime);
    void setUnitCount(UnitType type, int amt);
    void removeBuilding(Building2 building);
    /**
     * trySendUnit removes a donated unit through this before sending it.
     */
    void removeUnit(Unit2 unit);
    Building2 getBuilding(long buildingId);
    Unit2 getUnit(UnitType typ, int i);
    Obstacle2 getObstacle(long obstacleId);
    void removeUnitById(long unitid);
    void removeObstacle(long gid);
    Job getJob(long entityId);
    void setLastAttackTime(long time);
    /**
     * TrainingUtil sets this to now plus 20 minutes whenever a troop request goes out.
     */
    void setStartTime(long endTime);
    Trap2 getTrap(long entityId);
    void removeTrap(long gid);
    Random getRandom();
    void setTownLevel(int val);
    void setTrophies(int val);
    void setMaxUnits(int val);
    void addTrophies(int amt);
}
