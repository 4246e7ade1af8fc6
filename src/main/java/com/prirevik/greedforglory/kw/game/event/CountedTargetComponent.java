/*
 * Event that pairs an obstacle target with a count fixed at construction; only the target can be
 * changed afterwards.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Obstacle2;

public class CountedTargetComponent extends GameEvent {

    private Obstacle2 target;
    private int count;

    public CountedTargetComponent(Obstacle2 target, int count) {
        setTarget(target);
        this.count = count;
    }


    public Obstacle2 getTarget() {
        return target;
    }

    public int getCount() {
        return count;
    }

    public void setTarget(Obstacle2 target) {
        this.target = target;
    }

    @Override
    public void reset() {
        // The count is not touched by reset, so it keeps the value from the constructor.
        target = null;
    }
}
