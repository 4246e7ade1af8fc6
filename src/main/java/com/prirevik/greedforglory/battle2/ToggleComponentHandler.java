/*
 * Copies a ToggleComponent event's enabled flag onto the selection state of the unit's Animator
 * view.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.ToggleComponent;
import com.prirevik.greedforglory.render.model.Animator;

/** A unit is marked or unmarked (the one a tap picked): its view shows the selection. */
class ToggleComponentHandler implements EventHandler<ToggleComponent> {
    final AbstractBattleScreen screen;

    ToggleComponentHandler(AbstractBattleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(ToggleComponent event) {
        Animator view = ((Unit) event.getValue()).getView();
        if (view != null) {
            // True marks the view as selected and false unmarks it; a unit without a view is
            // skipped.
            view.setSelected(event.isEnabled());
        }
    }
}
