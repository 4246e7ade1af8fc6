/*
 * Applies a launched projectile's effects through the gameplay screen's view factory, at the level
 * the event carries. Events that arrive while the screen is not active are dropped.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.entity.Projectile;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.LevelComponent;

/** A projectile was launched (AttackBehavior): it gets the effects of its type at the attacker's level. */
class LevelComponentHandler implements EventHandler<LevelComponent> {
    final BaseGameplayScreen screen;

    LevelComponentHandler(BaseGameplayScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(LevelComponent event) {
        // Only the active screen's view factory applies effects, so a screen lying under another
        // leaves the projectile as it is.
        if (screen.isActive()) {
            screen.viewFactory.applyProjectileEffects((Projectile) event.getValue(), event.getLevel());
        }
    }
}
