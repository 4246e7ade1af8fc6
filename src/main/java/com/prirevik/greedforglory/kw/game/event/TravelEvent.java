package com.prirevik.greedforglory.kw.game.event;

/**
 * Event that is moving a unit
 * 
 *
 */
public class TravelEvent extends UnitPositionEvent {

    /**
     * Nothing of its own to clear; the inherited reset empties unit, position and value.
     */
    @Override
    public void reset() {
        super.reset();
    }
}
