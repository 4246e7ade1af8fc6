/*
 * On a UnitEvent, switches the unit's Animator view to the attack animation; the stored screen is
 * not read.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.entity.Selectable;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.UnitEvent;
import com.prirevik.greedforglory.render.model.AnimState;
import com.prirevik.greedforglory.render.model.Animator;

/** A unit strikes: its view plays the attack animation. */
class UnitEventHandler implements EventHandler<UnitEvent> {
    final AbstractBattleScreen screen;

    UnitEventHandler(AbstractBattleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(UnitEvent event) {
        Animator view = ((Selectable) event.getUnit()).getView();
        // A unit without a view yet is skipped, so events for it have no visible effect.
        if (view != null) {
            view.playAnimation(AnimState.attack);
        }
    }
}
