/*
 * Holds one int count, set only by the constructor; reset sets it back to 0 before reuse.
 */
package com.prirevik.greedforglory.kw.game.event;

/**
 * Event that includes a number value
 * 
 *
 */
public class CountEvent extends GameEvent {

    private int count;

    public CountEvent(int count) {
        this.count = count;
    }

    @Override
    public void reset() {
        this.count = 0;
    }

    public int getCount() {
        return this.count;
    }
}
