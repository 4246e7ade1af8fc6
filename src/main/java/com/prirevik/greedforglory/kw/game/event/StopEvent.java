/*
 * A separate class, so EventBus routes it only to StopEvent listeners.
 */
package com.prirevik.greedforglory.kw.game.event;

public class StopEvent extends UnitPositionEvent {

    @Override
    public void reset() {
        super.reset();
    }
}
