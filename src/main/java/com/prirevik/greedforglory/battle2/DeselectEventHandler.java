/*
 * Listens for DeselectEvent on a gameplay screen and drops the world's selection, but only while
 * that screen is active.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.event.DeselectEvent;
import com.prirevik.greedforglory.kw.game.event.EventHandler;

/** Clears the shown world's selection when it is the object the event names. */
class DeselectEventHandler implements EventHandler<DeselectEvent> {
    final BaseGameplayScreen screen;

    DeselectEventHandler(BaseGameplayScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(DeselectEvent event) {
        // Objects are compared by identity, so a different object that is merely equal leaves the
        // selection unchanged.
        if (screen.isActive() && screen.gameWorld.getSelectedObject() == event.getValue()) {
            screen.gameWorld.setSelectedObject(null);
        }
    }
}
