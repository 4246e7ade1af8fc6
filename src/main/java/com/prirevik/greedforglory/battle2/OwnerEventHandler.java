/*
 * Turns an OwnerEvent into a notification on the screen that owns this handler. It does so when
 * that screen is active, or when the current screen is not a gameplay screen at all.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;

/** Shows the player why an action failed (the GameException an action raised). */
class OwnerEventHandler implements EventHandler<OwnerEvent> {
    final BaseGameplayScreen screen;

    OwnerEventHandler(BaseGameplayScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(OwnerEvent event) {
        // Shown by the screen in view, or by this one under a screen of another kind (a shop).
        if (screen.isActive() || !(screen.cityBuilder.getScreen() instanceof BaseGameplayScreen)) {
            screen.showNotification(event);
        }
    }
}
