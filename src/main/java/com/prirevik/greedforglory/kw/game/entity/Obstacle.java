/*
 * Models a map obstacle as a selectable entity with no combat role. Its size comes from
 * ObstacleStats for its type, while health, cooldown, damage and splash are zero and the attack
 * location is null. Clearing is tracked by an end time and a total duration. Once the obstacle is
 * spawned, each timer setter dispatches a PairComponent event tagged with an ObstacleTimerType and
 * posts an ActionManager task carrying the value held before the change. getRemainingTime measures
 * the end time against the game state's clock, and selection is mirrored onto an ObstacleView when
 * one is attached.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.prirevik.greedforglory.battle.ObstacleType;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.data.obstacle.ObstacleStats;
import com.prirevik.greedforglory.kw.game.data.unit.AttackLoc;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.PairComponent;
import com.prirevik.greedforglory.render.model.ObstacleView;

/**
 * An obstacle on the map
 */
public class Obstacle extends Selectable implements Obstacle2 {
    
    /** The type of this obstacle */
    private ObstacleType type;
    /** The time at which clearing this obstacle ends */
    private long clearEndTime;
    /** The total time it takes to clear this */
    private long totalTime;
    
    public Obstacle(GameState gameState) {
        super(gameState);
    }

    @Override
    public int getSize() {
        // Takes the first element of the size pair for the type; type starts null until setType is
        // called.
        return ObstacleStats.getSize(type).getFirst();
    }

    @Override
    public int getMaxHealth() {
        return 0;
    }

    @Override
    public long getCooldown() {
        return 0L;
    }

    @Override
    public float getDamage() {
        return 0.0f;
    }

    @Override
    public float getRange() {
        return 0.0f;
    }

    @Override
    public float getSplashRadius() {
        return 0.0f;
    }

    @Override
    public AttackLoc getAttackLoc() {
        return null;
    }

    @Override
    public ObstacleType getType() {
        return type;
    }
    
    /**
     * Set the type of this obstacle
     */
    public void setType(ObstacleType type) {
        this.type = type;
    }

    @Override
    public long getClearEndTime() {
        return clearEndTime;
    }

    @Override
    public void setClearEndTime(long clearEndTime) {
        // The old value is captured before overwriting so the posted ObstacleClearEndTimeTask can
        // pass it back into this setter.
        long oldClearEndTime = this.clearEndTime;
        this.clearEndTime = clearEndTime;
        if (spawned) {
            EventBus.dispatch(new PairComponent(this, ObstacleTimerType.CLEAR_END_TIME));
            ActionManager.postRunnable(new ObstacleClearEndTimeTask(this, oldClearEndTime));
        }
    }
    
    /** Time left until the clearing ends, 0 when nobody is clearing it or it is done. */
    public long getRemainingTime() {
        // Clamped at zero: with an end time of 5000 and a current time of 3200 it returns 1800,
        // but at 6000 it returns 0 rather than -1000.
        return Math.max(0L, clearEndTime - getGameState().getCurrentTime());
    }

    @Override
    public void setTotalTime(long totalTime) {
        // Same pattern as setClearEndTime, with the event tagged TIMER_TOTAL_TIME and the old
        // total going to ObstacleTotalTimeTask.
        long oldTotalTime = this.totalTime;
        this.totalTime = totalTime;
        if (spawned) {
            EventBus.dispatch(new PairComponent(this, ObstacleTimerType.TIMER_TOTAL_TIME));
            ActionManager.postRunnable(new ObstacleTotalTimeTask(this, oldTotalTime));
        }
    }
    
    public long getTotalTime() {
        return totalTime;
    }
    
    @Override
    public void setSelected(boolean bool) {
        super.setSelected(bool);
        // Views of other types get only the base selection change and no refresh.
        if (view instanceof ObstacleView) {
            ((ObstacleView)view).setSelected(bool);
            view.refresh();
        }
    }
}
