package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.status.StatusEffect;

/**
 * Event with a unit, an optional target unit or position and a status effect
 * 
 *
 */
public class TargetedEvent extends UnitPositionEvent {

    /**
     * Despite the name, the target field holds a status effect; the target unit is kept in the
     * inherited unit field.
     */
    private StatusEffect target;

    @Override
    public void reset() {
        // Clears the inherited unit, position and value before dropping the status effect.
        super.reset();
        this.target = null;
    }

    public void setTarget(StatusEffect target) {
        this.target = target;
    }

    public StatusEffect getTarget() {
        return target;
    }
}
