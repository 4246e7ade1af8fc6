/*
 * Event carrying a single obstacle target, which is null when built with no arguments and again
 * after reset.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Obstacle2;

public class TargetComponent extends GameEvent {

    private Obstacle2 target;

    public TargetComponent() {
    }

    /**
     * Goes through setTarget, the same path callers use to set the target later.
     */
    public TargetComponent(Obstacle2 target) {
        setTarget(target);
    }

    public Obstacle2 getTarget() {
        return target;
    }

    public void setTarget(Obstacle2 target) {
        this.target = target;
    }

    @Override
    public void reset() {

        target = null;
    }
}
