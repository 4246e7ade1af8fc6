/*
 * Carries a Trap2 and a flag telling handlers whether it is switched on or off;
 * EventFactory.newEffectToggle fills both each time it hands one out.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Trap2;

/**
 * Event for effect activation/deactivation
 * 
 *
 */
public class EffectToggleEvent extends GameEvent {

    private Trap2 effect;
    private boolean active;

    @Override
    public void reset() {
        this.effect = null;
    }

    public Trap2 getEffect() {
        return this.effect;
    }

    public void setEffect(Trap2 effect) {
        this.effect = effect;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
