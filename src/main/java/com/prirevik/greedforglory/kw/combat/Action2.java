/*
 * Holds the state every queued action shares: the owner, a finished flag with the time left unused
 * on the last tick, and whether new orders may interrupt the action. Subclasses implement update
 * and call finish when done. activate and reset clear the finished state so one action object can
 * run again or go back to a pool. deactivate and clearTarget drop the owner's entry from the
 * shared TargetCache.
 */
package com.prirevik.greedforglory.kw.combat;

import com.badlogic.gdx.utils.Pool;
import com.prirevik.greedforglory.kw.ai.targeting.TargetCache;
import com.prirevik.greedforglory.kw.game.entity.Entity;

/**
 * One step of what an entity does over time (a move, a wait, an attack...), run by the entity's
 * action queue.
 * <p>
 * The queue calls {@link #activate()} when the action becomes the entity's current action, then
 * {@link #update(long)} with the elapsed milliseconds every tick until {@link #isFinished()}; the
 * time the action did not use ({@link #getRemainder()}) goes to the next action. An action dropped
 * before it finished gets {@link #deactivate()}.
 */
public abstract class Action2<T extends Entity> implements Pool.Poolable {

    /**
     * Subclasses reach this directly; it can be null until setOwner runs.
     */
    protected T owner;

    private boolean finished;
    private long remainder;
    /**
     * Starts true and is set back to true by reset.
     */
    private boolean interruptible = true;

    public Action2(T owner) {
        this.owner = owner;
    }

    public T getOwner() {
        return owner;
    }

    /** Gives an action made without an owner (a WorkAction) the entity whose queue takes it. */
    public void setOwner(T owner) {
        this.owner = owner;
    }

    /** Advances the action by delta milliseconds. */
    public abstract void update(long delta);

    /**
     * Ends the action. remainder is the part of the last delta it did not use, handed on to the
     * next action of the queue.
     */
    public void finish(long remainder) {
        this.finished = true;
        this.remainder = remainder;
    }

    public boolean isFinished() {
        return finished;
    }

    public long getRemainder() {
        return remainder;
    }

    /** Called when the action becomes its owner's current action: it starts from scratch. */
    public void activate() {
        // Clearing finished and remainder lets the same object be queued again after it has run.
        resetState();
    }

    /** Called when the action is dropped before it finished. */
    public void deactivate() {
        clearTarget();
    }

    /** Drops the target the owner locked for this action (TargetingRules.setTarget). */
    public void clearTarget() {
        if (owner != null) {
            // The cache is keyed by owner, so this removes whatever target the owner holds there;
            // it does nothing when there is no owner.
            TargetCache.entries.remove(owner);
        }
    }

    /** Makes the action runnable again: not finished, nothing left over. */
    public void resetState() {
        finished = false;
        remainder = 0;
    }

    /** False keeps the action running when the owner's queue is interrupted by a new order. */
    public Action2<T> setInterruptible(boolean interruptible) {
        this.interruptible = interruptible;
        // Returns this so a factory can set the flag inline while building the action.
        return this;
    }

    public boolean isInterruptible() {
        return interruptible;
    }

    /**
     * elapsed + delta, held at Long.MAX_VALUE instead of overflowing (an editor runs every pending
     * action to its end with Long.MAX_VALUE).
     */
    static long advance(long elapsed, long delta) {
        long sum = elapsed + delta;
        // A sum that overflows wraps to a negative value below elapsed, so it is held at
        // Long.MAX_VALUE; e.g. elapsed 10 plus delta Long.MAX_VALUE is clamped this way. The check
        // assumes delta is not negative.
        return sum < elapsed ? Long.MAX_VALUE : sum;
    }

    /** Clears the action for reuse from a pool. */
    @Override
    public void reset() {
        resetState();
        // resetState leaves interruptible as it was set, so a pooled action needs the default put
        // back here as well.
        interruptible = true;
    }
}
