/*
 * Carries an Entity in the inherited value and the StatusEffect applied to it, as built by
 * EventFactory.newTargetedUnitEvent.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.status.StatusEffect;

/**
 * Event with a targeted unit
 * 
 *
 */
public class TargetedUnitEvent extends GenericComponent<Entity> {

    private StatusEffect effect;

    @Override
    public void reset() {
        // super.reset must run so the inherited value is cleared too.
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
