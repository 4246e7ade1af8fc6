/*
 * Pairs a Trap2 with the TrapEventType that describes what happened to it, so one event class
 * serves several kinds of trap occurrence. The constructor and the setters fill the same two
 * fields, and reset nulls both before the instance is reused.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Trap2;
import com.prirevik.greedforglory.kw.game.entity.TrapEventType;

/**
 * Event for an effect and its event type
 * 
 *
 */
public class EffectPairEvent extends GameEvent {

    private Trap2 effect;
    private TrapEventType modifier;

    public EffectPairEvent() {}

    public EffectPairEvent(Trap2 effect, TrapEventType modifier) {
        this.setEffect(effect);
        this.setModifier(modifier);
    }

    public Trap2 getEffect() {
        return this.effect;
    }

    public TrapEventType getModifier() {
        return this.modifier;
    }

    public void setEffect(Trap2 effect) {
        this.effect = effect;
    }

    public void setModifier(TrapEventType modifier) {
        this.modifier = modifier;
    }

    @Override
    public void reset() {
        this.effect = null;
        this.modifier = null;
    }
}
