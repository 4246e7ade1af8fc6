/*
 * Refreshes the Animator view of the unit that a SelectableComponent event carries; only the
 * event's value is used, and the stored screen is never read.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.SelectableComponent;
import com.prirevik.greedforglory.render.model.Animator;

/** A unit's look changed: its view is rebuilt from the unit. */
class SelectableComponentHandler implements EventHandler<SelectableComponent> {
    final AbstractBattleScreen screen;

    SelectableComponentHandler(AbstractBattleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(SelectableComponent event) {
        Animator view = ((Unit) event.getValue()).getView();
        // A unit that has no view yet is skipped.
        if (view != null) {
            view.refresh();
        }
    }
}
