/*
 * Event that pairs an obstacle with an ObstacleTimerType; it can be built empty and filled through
 * the setters.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.ObstacleTimerType;
import com.prirevik.greedforglory.kw.game.entity.Obstacle2;

public class PairComponent extends GameEvent {

    private Obstacle2 target;
    private ObstacleTimerType second;

    /**
     * Leaves both fields null until the setters are called.
     */
    public PairComponent() {

    }

    public PairComponent(Obstacle2 target, ObstacleTimerType second) {
        setTarget(target);
        setSecond(second);
    }

    public ObstacleTimerType getSecond() {
        return second;
    }

    public void setTarget(Obstacle2 target) {
        this.target = target;
    }

    public void setSecond(ObstacleTimerType second) {
        this.second = second;
    }

    @Override
    public void reset() {

        // Both references are cleared so that a reset instance no longer points to the obstacle or
        // the timer type.
        target = null;
        second = null;
    }
}
