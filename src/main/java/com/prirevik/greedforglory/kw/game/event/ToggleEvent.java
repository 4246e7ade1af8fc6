/*
 * Carries a Building2 target and an on/off flag, set through the two-argument constructor or
 * through the setters.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Building2;

/**
 * Event for an on/off toggle
 * 
 *
 */
public class ToggleEvent extends GameEvent {

    private Building2 target;

    private boolean enabled;

    public ToggleEvent() {}

    public ToggleEvent(Building2 target, boolean enabled) {
        this.setTarget(target);
        this.setEnabled(enabled);
    }

    public Building2 getTarget() {
        return this.target;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTarget(Building2 target) {
        this.target = target;
    }

    @Override
    public void reset() {
        this.target = null;
    }
}
