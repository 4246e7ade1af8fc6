/*
 * Hands a SelectEvent's value to the screen's game world as the selected object, checking the
 * screen's state each time an event arrives.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.entity.Selectable;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.SelectEvent;

/** Selects, in the shown world, the object the event names. */
class SelectEventHandler implements EventHandler<SelectEvent> {
    final BaseGameplayScreen screen;

    SelectEventHandler(BaseGameplayScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(SelectEvent event) {
        // Events that come while the screen is inactive are dropped with nothing changed, and so
        // are values that are not Selectable.
        if (screen.isActive() && event.getValue() instanceof Selectable) {
            screen.gameWorld.setSelectedObject((Selectable) event.getValue());
        }
    }
}
