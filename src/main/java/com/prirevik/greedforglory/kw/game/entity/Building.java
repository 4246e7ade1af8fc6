/*
 * A placed building entity holding type, level, timers, stored resources and, for barracks, a
 * queue of BarracksSlot entries. Most setters keep the old value, write the new one and, only once
 * initialized, dispatch a SubjectModifierEvent and post an ActionManager action carrying the old
 * value, so values loaded before initialization raise nothing. Size, hit points, damage and range
 * come from BuildingStats by type and level, except that walls take their range from a trap in the
 * same game state. The unit queue exists only after setBuildingType(BARRACKS), and the queue
 * methods use it without a null check.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.data.trap.TrapStats;
import com.prirevik.greedforglory.kw.game.data.unit.AttackLoc;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.EventFactory;
import com.prirevik.greedforglory.kw.game.event.SubjectModifierEvent;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.render.model.Animator;
import com.prirevik.greedforglory.render.model.BuildingView;
import com.prirevik.greedforglory.render.model.UnitView;

import java.util.List;

public class Building extends Selectable implements Building2 {

    
    private BuildingType buildingType;
    private int level;
    private long lastCollectionTime;
    private long upgradeEndTime;
    private long buildEndTime;
    private long boostEndTime;
    private long overtimeEndTime;
    private long timerTotalTime;
    private long trainStartTime;
    private int storedResources;
    private int pendingCount;
    /**
     * Stays null for every type other than barracks. Its initial capacity is the number of unit
     * types.
     */
    Array<BarracksSlot> unitQueue;
    private boolean overtimeResources;
    private boolean overtimeBoosted;
    
    /**
     * Starts at level 1 with type DEFAULT and no unit queue.
     */
    public Building(GameState territory) {
        super(territory);
        level = 1;
        buildingType = BuildingType.DEFAULT;
    }
    
    /**
     * Does nothing while no view is attached.
     */
    public void updateView(float delta, Camera cam) {
        if (view != null) {
            view.update(delta, cam);
        }
    }
    
    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        // The old level is kept so the posted action can carry it along with the new one.
        final int oldLevel = this.level;
        this.level = level;
        if (initialized) {
            EventBus.dispatch(new SubjectModifierEvent(this, ModifierType.LEVEL));
            ActionManager.postRunnable(new SetLevelAction(this, oldLevel));
        }
    }
    
    @Override
    public BuildingType getBuildingType() {
        return buildingType;
    }

    /**
     * Sets the type of the building. Barracks also get a unit queue.
     * @param type type of building
     */
    public void setBuildingType(BuildingType type) {
        buildingType = type;
        //Initialize unit array for barracks
        if(buildingType == BuildingType.BARRACKS) {
            // Calling this again with BARRACKS replaces the queue with an empty one and drops any
            // queued slots.
            unitQueue = new Array<>(UnitType.values().length);
        }
    }
    
    @Override
    public long getLastCollectionTime() {
        return lastCollectionTime;
    }

    @Override
    public void setLastCollectionTime(long timestamp) {
        final long oldTimestamp = lastCollectionTime;
        lastCollectionTime = timestamp;
        if (initialized) {
            EventBus.dispatch(new SubjectModifierEvent(this, ModifierType.LAST_COLLECTION_TIME));
            ActionManager.postRunnable(new SetLastCollectionTimeAction(this, oldTimestamp));
        }
    }

    @Override
    public int getWidth() {
        // Width is the first value of the size pair from BuildingStats; getSize returns this same
        // value.
        return BuildingStats.getSize(buildingType).getFirst();
    }

    @Override
    public long getUpgradeEndTime() {
        return upgradeEndTime;
    }

    @Override
    public void setUpgradeEndTime(long upgradeEndTime) {
        final long oldTimestamp = this.upgradeEndTime;
        this.upgradeEndTime = upgradeEndTime;
        if (initialized) {
            EventBus.dispatch(new SubjectModifierEvent(this, ModifierType.UPGRADE_END_TIME));
            ActionManager.postRunnable(new SetUpgradeEndTimeAction(this, oldTimestamp));
        }
    }

    @Override
    public long getBuildEndTime() {
        return buildEndTime;
    }

    @Override
    public void setBuildEndTime(long buildEndTime) {
        // Unlike the other timestamp setters, this keeps no old value and posts no action. The
        // event fires only when the time is 0 or less.
        this.buildEndTime = buildEndTime;
        if (initialized && (buildEndTime <= 0)) {
            // Only dispatch this modifier if the build is complete
            EventBus.dispatch(new SubjectModifierEvent(this, ModifierType.BUILD_END_TIME));
        }
    }

    @Override
    public long getBoostEndTime() {
        return boostEndTime;
    }

    @Override
    public void setBoostEndTime(long boostEndTime) {
        final long oldTimestamp = this.boostEndTime;
        this.boostEndTime = boostEndTime;
        if (initialized) {
            EventBus.dispatch(new SubjectModifierEvent(this, ModifierType.BOOST_END_TIME));
            ActionManager.postRunnable(new SetBoostEndTimeAction(this, oldTimestamp));
        }
    }

    @Override
    public float getRange() {
        // For a wall, the trigger radius of a trap stored under this building's id is used.
        // Without such a trap, the type's range from BuildingStats applies.
        if (buildingType == BuildingType.WALL) {
            Trap2 trap = getGameState().getTrap(id);
            if (trap != null) {
                return TrapStats.getTriggerRadius(trap.getTrapType());
            }
        }
        return BuildingStats.getRange(buildingType);
    }

    @Override
    public int getSize() {
        return getWidth();
    }
    
    @Override
    public void setTimerTotalTime(long timerTotalTime) {
        final long oldTimestamp = this.timerTotalTime;
        this.timerTotalTime = timerTotalTime;
        if (initialized) {
            EventBus.dispatch(new SubjectModifierEvent(this, ModifierType.TIMER_TOTAL_TIME));
            ActionManager.postRunnable(new SetTimerTotalTimeAction(this, oldTimestamp));
        }
    }
    
    public long getTimerTotalTime() {
        return timerTotalTime;
    }
    
    @Override
    public void setSelected(boolean sel) {
        super.setSelected(sel);
        // The trap on this building is highlighted too, but only when this building's view is a
        // BuildingView.
        if ((view != null) && (view instanceof BuildingView)) {
            ((BuildingView)view).setSelected(sel);
            view.refresh();
            Trap trap = (Trap) getGameState().getTrap(id);
            if (trap != null) {
                trap.setSelected(sel);
                Animator trapView = trap.getView();
                if (trapView instanceof UnitView) {
                    ((UnitView)trapView).setSelected(sel);
                    trapView.refresh();
                }
            }
        }
    }

    @Override
    public long getTrainStartTime() {
        return trainStartTime;
    }

    @Override
    public void setTrainStartTime(long trainStartTime) {
        final long oldTimestamp = this.trainStartTime;
        this.trainStartTime = trainStartTime;
        if (initialized) {
            EventBus.dispatch(new SubjectModifierEvent(this, ModifierType.TRAIN_START_TIME));
            ActionManager.postRunnable(new SetTrainStartTimeAction(this, oldTimestamp));
        }
    }
    
    /**
     * highPri picks the nth slot of this type, counting only same-type slots; if a same-type slot
     * is also the last slot in the queue, the units merge there anyway. Example: with [Archer 3,
     * Knight 2, Archer 1], addUnits(Archer, 4, 1) makes the last slot Archer 5. With [Archer 3,
     * Knight 2], the same call finds no match and appends Archer 4.
     */
    @Override
    public void addUnits(UnitType type, int total, int highPri) {
        int priority = 0;
        int index = 0;
        boolean found = false;
        for (BarracksSlot us : unitQueue) {
            if (us.unitType == type)  {
                
                //Is the requested entry or the last entry in the queue
                if((priority == highPri) || (index == unitQueue.size - 1)) {
                    us.count = us.count + total;
                    found = true;
                    
                    // A merge posts an increment action while an append posts an add action.
                    // Either way one UNIT_QUEUE event follows.
                    if (initialized) {
                        ActionManager.postRunnable(new IncrementUnitQueueAction(this, us, total));
                    }
                    break;
                }
                
                priority++;
            }
            index++;
        }

        if (!found) {
            BarracksSlot us = new BarracksSlot();
            us.unitType = type;
            us.count = total;
            unitQueue.add(us);
            if (initialized) {
                ActionManager.postRunnable(new AddUnitQueueAction(this, us, total));
            }
        }
        if (initialized) {
            EventBus.dispatch(new SubjectModifierEvent(this, ModifierType.UNIT_QUEUE));
        }
    }
    
    /**
     * priority picks the nth slot of this type. If that slot holds no more than total, the whole
     * slot is removed and the method returns its queue index. Otherwise the count drops and it
     * returns -1. If no such slot exists it returns the queue size. Example: with [Archer 3,
     * Knight 2, Archer 1], removeUnits(Archer, 1, 1) removes the last slot and returns 2.
     */
    @Override
    public int removeUnits(UnitType type, int total, int priority) {
        int queuedCount = 0;
        int storedCount = 0;

        for (BarracksSlot us : unitQueue) {
            if (us.unitType == type) {
                
                //If this queue has less or equal to required amount
                if(priority == queuedCount) {
                    if (us.count <= total) {
                        // Removal by identity (true), not equals. The loop returns right after
                        // this, so iteration never continues over the changed array.
                        unitQueue.removeValue(us, true);
                    }
                    else {
                        us.count = us.count - total;
                        //Entire amount was not withdrawn
                        storedCount = -1;
                    }
                    
                    if (initialized) {
                        EventBus.dispatch(new SubjectModifierEvent(this, ModifierType.UNIT_QUEUE));
                        ActionManager.postRunnable(new RemoveUnitQueueAction(this, type, total));
                    }
                    return storedCount;
                }
                
                queuedCount++;
            }

            storedCount++;
        }
        return storedCount;
    }

    
    @Override
    public Iterable<BarracksSlot> getUnitQueue() {
        // Returns the internal Array itself, so changes made through it alter this building's
        // queue with no events. It is null for non-barracks.
        return unitQueue;
    }
    
    /**
     * Replaces the training queue with copies of these slots, with no events or actions (a copy of
     * another building's queue). A building with no queue, or no slots given, keeps what it has.
     */
    public void setUnitQueue(Iterable<BarracksSlot> units) {
        if (unitQueue == null || units == null) {
            return;
        }
        unitQueue.clear();
        for (BarracksSlot slot : units) {
            BarracksSlot copy = new BarracksSlot();
            copy.unitType = slot.unitType;
            copy.level = slot.level;
            copy.count = slot.count;
            copy.instanceId = slot.instanceId;
            copy.available = slot.available;
            unitQueue.add(copy);
        }
    }

    /**
     * Adds the given slot objects themselves, not copies, and raises no events or actions. On a
     * building without a queue, a non-empty list throws a NullPointerException.
     */
    public void addQueuedUnits(List<BarracksSlot> units) {
        for(BarracksSlot u: units) {
            unitQueue.add(u);
        }
    }
    
    @Override
    public int getMaxHealth() {
        return BuildingStats.getHp(buildingType, level);
    }

    /**
     * The attack interval depends only on type, not level.
     */
    @Override
    public long getCooldown() {
        return BuildingStats.getAttackSpeedMillis(buildingType);
    }
    
    @Override
    public float getDamage() {
        return BuildingStats.getDamage(buildingType, level);
    }

    /**
     * Buildings never move, so the speed is fixed at 0.
     */
    public float getMoveSpeed() {
        return 0;
    }

    @Override
    public float getSplashRadius() {
        return BuildingStats.getSplashRadius(buildingType);
    }

    @Override
    public AttackLoc getAttackLoc() {
        return BuildingStats.getAttackTargetType(buildingType);
    }

    /**
     * previousHitpoints is updated even when the write is then skipped. The event amount is
     * previous minus new, positive for damage. Example: 500 set to 300 reports 200, while 700 set
     * to 900 with a max of 800 is clamped to 800 and reports -100.
     */
    @Override
    public void setHitpoints(float health) {
        this.previousHitpoints = this.hitpoints;
        
        //If non-positive health is being set to non-positive, then skip setting
        if((this.previousHitpoints <= 0) && (health <= 0)) {
            return;
        }
        
        //Set health to max if was trying to go over it
        float maxHealth = BuildingStats.getHp(buildingType, level);
        if(health > maxHealth) {
            health = maxHealth;
        }
        
        this.hitpoints = health;
        if (initialized) {
            EventBus.dispatch(EventFactory.newSubjectAmount(this, this.previousHitpoints - health));
        }
        super.setHitpoints(health);
    }

    /** The board cell a wall stands on, as row * columns + column. */
    public int getWallIndex() {
        com.prirevik.greedforglory.kw.game.Board board = getGameState().getBoard();
        // Row from z and column from x. Example: on a 40-column board, row 3 and column 5 give
        // 125.
        return board.toRow(getPosition().z) * board.getColumns() + board.toColumn(getPosition().x);
    }

    @Override
    public int getPendingCount() {
        return pendingCount;
    }

    @Override
    public void setPendingCount(int pendingCount) {
        // Plain field write with no event or action, unlike the timer setters.
        this.pendingCount = pendingCount;
    }

    @Override
    public String toString() {
        // Gives, for example, "BARRACKS 3 (42)".
        return buildingType + " " + level + " (" + this.id + ")";
    }

    @Override
    public void setView(Animator view) {
        // When one BuildingView replaces another, the new one starts in the old one's animation
        // state.
        if((this.view != null) && (this.view instanceof BuildingView) && (view instanceof BuildingView)) {
            BuildingView current = (BuildingView) this.view;
            ((BuildingView) view).playAnimation(current.getState());
        }
        super.setView(view);
    }

    @Override
    public int getStoredResources() {
        return storedResources;
    }

    @Override
    public void setStoredResources(int storedResources) {
        //When initialized, check storage limit
        if(initialized) {
            // Once initialized, values above the level's capacity (if the type has one) are cut to it; while loading
            // any value is kept. Only an action is posted, with no modifier event.
            int capacity = BuildingStats.getCapacity(buildingType, level);
            // Example: a capacity of 1000 turns 1500 into 1000, while a negative capacity means no
            // cap.
            if(capacity >= 0 && storedResources > capacity) {
                storedResources = capacity;
            }
        }
        
        // The old value is read after clamping the argument but before the field is written, so
        // the posted action holds the value from before this call.
        final int oldStorage = this.storedResources;
        this.storedResources = storedResources;
        
        if (initialized) {
            ActionManager.postRunnable(new SetStoredResourcesAction(this, oldStorage));
        }
    }

    @Override
    public long getOvertimeEndTime() {
        return overtimeEndTime;
    }

    @Override
    public void setOvertimeEndTime(long overtimeEndTime) {
        final long oldTimestamp = this.overtimeEndTime;
        this.overtimeEndTime = overtimeEndTime;
        if (initialized) {
            EventBus.dispatch(new SubjectModifierEvent(this, ModifierType.OVERTIME_END_TIME));
            ActionManager.postRunnable(new SetOvertimeEndTimeAction(this, oldTimestamp));
        }
    }

    @Override
    public boolean isOvertimeResources() {
        return overtimeResources;
    }

    @Override
    public void setOvertimeResources(boolean overtimeResources) {
        final boolean oldOvertimeResources = this.overtimeResources;
        // Same pattern as the timestamp setters: an event and an action with the old flag, both
        // only when initialized.
        this.overtimeResources = overtimeResources;
        if (initialized) {
            EventBus.dispatch(new SubjectModifierEvent(this, ModifierType.OVERTIME_RESOURCES));
            ActionManager.postRunnable(new SetOvertimeResourcesAction(this, oldOvertimeResources));
        }
    }

    @Override
    public boolean isOvertimeBoosted() {
        return overtimeBoosted;
    }

    @Override
    public void setOvertimeBoosted(boolean overtimeBoosted) {
        final boolean oldOvertimeBoosted = this.overtimeBoosted;
        this.overtimeBoosted = overtimeBoosted;
        if (initialized) {
            EventBus.dispatch(new SubjectModifierEvent(this, ModifierType.OVERTIME_BOOSTED));
            ActionManager.postRunnable(new SetOvertimeBoostedAction(this, oldOvertimeBoosted));
        }
    }
}
