/*
 * Declares what the world and the battle read and write on a building: type, level and width,
 * timer pairs in game time, a training queue addressed by unit type and slot position, stored
 * resources, overtime flags, and view and selection hooks. Battle reads the type to leave walls
 * out of progress and to pick out defences.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.render.model.Animator;

/**
 * A building: its type and level, its timers (0 = not running) and what it holds.
 */
public interface Building2 extends Entity {
    BuildingType getBuildingType();
    int getLevel();
    void setLevel(int level);
    int getWidth();
    long getLastCollectionTime();
    void setLastCollectionTime(long time);
    long getBuildEndTime();
    void setBuildEndTime(long time);
    long getUpgradeEndTime();
    void setUpgradeEndTime(long time);
    long getBoostEndTime();
    void setBoostEndTime(long time);
    long getOvertimeEndTime();
    void setOvertimeEndTime(long time);
    long getTimerTotalTime();
    void setTimerTotalTime(long time);
    long getTrainStartTime();
    void setTrainStartTime(long time);
    /** Adds amount units of a type to the training queue, at the given position among that type's slots. */
    void addUnits(UnitType type, int amount, int position);
    /** Takes amount units of a type off the training queue, from that type's slot at the given position. */
    int removeUnits(UnitType type, int amount, int position);
    Iterable<BarracksSlot> getUnitQueue();
    int getPendingCount();
    void setPendingCount(int count);
    /** Resources waiting to be collected, or the charges of a defence. */
    int getStoredResources();
    /**
     * One counter serves both collectable resources and a defence's charges, so what the stored
     * number means depends on the building type.
     */
    void setStoredResources(int amount);
    boolean isOvertimeResources();
    void setOvertimeResources(boolean overtimeResources);
    boolean isOvertimeBoosted();
    void setOvertimeBoosted(boolean overtimeBoosted);
    void setHitpoints(float hitpoints);
    void setSelected(boolean selected);
    void setView(Animator view);
}
