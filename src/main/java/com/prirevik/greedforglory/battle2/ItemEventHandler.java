/*
 * Reloads the changed unit's parts in full through the screen's view factory, but only while that
 * screen is active; events that arrive at other times are dropped.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.ItemEvent;
import com.prirevik.greedforglory.render.model.LoadMode;

/** A unit changed how it looks: its view is loaded again. */
class ItemEventHandler implements EventHandler<ItemEvent> {
    final BaseGameplayScreen screen;

    ItemEventHandler(BaseGameplayScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(ItemEvent event) {
        if (screen.isActive()) {
            // The event's value must be a Unit, since it is cast without a check.
            screen.viewFactory.loadUnitParts((Unit) event.getValue(), LoadMode.FULL);
        }
    }
}
