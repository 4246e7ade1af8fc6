/*
 * On a TargetedUnitEvent, calls clearEffects on the Animator view of the event's value; the stored
 * screen is not read.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.entity.Selectable;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.TargetedUnitEvent;
import com.prirevik.greedforglory.render.model.Animator;

/** A status effect on a unit ended: the particle effects it showed on the unit go. */
class TargetedUnitEventHandler implements EventHandler<TargetedUnitEvent> {
    final AbstractBattleScreen screen;

    TargetedUnitEventHandler(AbstractBattleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(TargetedUnitEvent event) {
        // Values that are not Selectable, and Selectables without a view, leave nothing to clear
        // and are skipped.
        if (!(event.getValue() instanceof Selectable)) {
            return;
        }
        Animator view = ((Selectable) event.getValue()).getView();
        if (view != null) {
            view.clearEffects();
        }
    }
}
