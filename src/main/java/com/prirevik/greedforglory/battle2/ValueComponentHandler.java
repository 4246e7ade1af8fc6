/*
 * Handles ValueComponent events, but only while the screen reports itself active and only when the
 * event's value is a Projectile, which it passes to the screen's viewFactory. Any other value, and
 * every event that reaches an inactive screen, is dropped without effect.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.entity.Projectile;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.ValueComponent;

/**
 * A projectile entered the world without an attacker level (EventFactory.newValueComponent; the
 * launch with a level is LevelComponent): it gets the effects of its type at level 1.
 */
class ValueComponentHandler implements EventHandler<ValueComponent> {
    final BaseGameplayScreen screen;

    ValueComponentHandler(BaseGameplayScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(ValueComponent event) {
        if (screen.isActive() && event.getValue() instanceof Projectile) {
            screen.viewFactory.applyProjectileEffects((Projectile) event.getValue(), 1);
        }
    }
}
