/*
 * Carries a GameState source and an Effect from sender to handlers. The two-argument constructor
 * goes through the setters, and reset nulls both fields, so an instance freed back to a pool holds
 * no earlier references.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Effect;
import com.prirevik.greedforglory.kw.game.entity.GameState;

/**
 * Event for a game state and an effect
 * 
 *
 */
public class AbilityEvent extends GameEvent {

    private GameState source;
    private Effect effect;

    public AbilityEvent() {}

    public AbilityEvent(GameState source, Effect effect) {
        this.setSource(source);
        this.setEffect(effect);
    }

    public GameState getSource() {
        return this.source;
    }

    public Effect getEffect() {
        return this.effect;
    }

    public void setSource(GameState source) {
        this.source = source;
    }

    public void setEffect(Effect effect) {
        this.effect = effect;
    }

    @Override
    public void reset() {
        this.source = null;
        this.effect = null;
    }
}
