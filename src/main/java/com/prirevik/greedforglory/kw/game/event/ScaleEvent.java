/*
 * Holds one float scale factor, filled by EventFactory.newScale; reset sets it back to 0.0f before
 * reuse.
 */
package com.prirevik.greedforglory.kw.game.event;

/**
 * Event with a numeric scale factor
 * 
 *
 */
public class ScaleEvent extends GameEvent {

    private float scale;

    public float getScale() {
        return this.scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void reset() {
        this.scale = 0.0f;
    }
}
