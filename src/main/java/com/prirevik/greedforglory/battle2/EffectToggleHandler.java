/*
 * Turns a trap's effect toggle into feedback. The animation follows the new state, and only a trap
 * that goes inactive plays the defence cue through the owning screen's throttled audio.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.kw.game.entity.Trap;
import com.prirevik.greedforglory.kw.game.event.EffectToggleEvent;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.render.model.AnimState;
import com.prirevik.greedforglory.render.model.Animator;

/**
 * A trap was armed or sprang: an armed trap stands idle; a sprung one plays its attack with the
 * defence cue.
 */
class EffectToggleHandler implements EventHandler<EffectToggleEvent> {
    final AbstractBattleScreen screen;

    EffectToggleHandler(AbstractBattleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(EffectToggleEvent event) {
        // The cast holds only for Trap effects. Any other effect in an EffectToggleEvent that
        // reaches this handler throws a ClassCastException.
        Animator view = ((Trap) event.getEffect()).getView();
        if (view != null) {
            view.playAnimation(event.isActive() ? AnimState.idle : AnimState.attack);
        }
        if (!event.isActive()) {
            screen.audioManager.playSoundThrottled(ActionEvents.DEFENSE_CUE);
        }
    }
}
