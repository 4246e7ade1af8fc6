/*
 * Holds a single long duration, which can be set again after construction so a reused instance can
 * be refilled.
 */
package com.prirevik.greedforglory.kw.game.event;

/**
 * Event that includes a time value
 * 
 *
 */
public class DurationEvent extends GameEvent {

    private long duration;
    
    public DurationEvent() {}
    
    public DurationEvent(long duration) {
        this.setDuration(duration);
    }
     
    public long getDuration() {
        return this.duration;
    }
    
    public void setDuration(long time) {
        this.duration = time;
    }

    @Override
    public void reset() {
        // Returned to 0L so a pooled instance starts with no duration.
        this.duration = 0L;
    }
}
