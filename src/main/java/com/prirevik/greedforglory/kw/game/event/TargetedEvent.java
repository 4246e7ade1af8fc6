package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.status.StatusEffect;

/**
 * Event with a unit, an optional target unit or position and a status effect
 * 
 *
 */
public class TargetedEvent extends UnitPositionEvent {

    /** The status effect; the target unit is kept in the inherited unit field. */
    private StatusEffect effect;

    @Override
    public void reset() {
        // Clears the inherited unit, position and value before dropping the status effect.
        super.reset();
        this.effect = null;
    }

    public void setEffect(StatusEffect effect) {
        this.effect = effect;
    }

    public StatusEffect getEffect() {
        return effect;
    }
}
