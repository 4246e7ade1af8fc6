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
        if (screen.isActive()) {
            screen.showNotification(event);
        }
    }
}
