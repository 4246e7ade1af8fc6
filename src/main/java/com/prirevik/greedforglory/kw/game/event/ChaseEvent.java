package com.prirevik.greedforglory.kw.game.event;

/** Event that is chasing a unit or position */
public class ChaseEvent extends UnitPositionEvent {

    /**
     * Nothing of its own to clear; the inherited reset empties unit, position and value.
     */
    @Override
    public void reset() {
        super.reset();
    }
}
