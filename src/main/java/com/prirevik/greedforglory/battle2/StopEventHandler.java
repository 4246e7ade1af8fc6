/*
 * On a StopEvent, switches the stopped unit's Animator to the idle animation; the stored screen is
 * not read.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.entity.Selectable;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.StopEvent;
import com.prirevik.greedforglory.render.model.AnimState;
import com.prirevik.greedforglory.render.model.Animator;

/** A unit was stopped where it stands: its view goes back to the idle pose. */
class StopEventHandler implements EventHandler<StopEvent> {
    final AbstractBattleScreen screen;

    StopEventHandler(AbstractBattleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(StopEvent event) {
        // The event's unit is cast to Selectable to reach its view.
        Animator view = ((Selectable) event.getUnit()).getView();
        // A unit without a view has nothing to animate and is skipped.
        if (view != null) {
            view.playAnimation(AnimState.idle);
        }
    }
}
