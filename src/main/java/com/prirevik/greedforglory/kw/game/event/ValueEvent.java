package com.prirevik.greedforglory.kw.game.event;

/**
 * Event indicating some type of long value
 * 
 *
 */
public class ValueEvent extends GameEvent {

    private final long value;

    public ValueEvent(long value) {
        this.value = value;
    }

    /**
     * The value is final and cannot be cleared, so reset has nothing to do.
     */
    @Override
    public void reset() {/* nop*/}

    public long getValue() {
        return this.value;
    }
}
