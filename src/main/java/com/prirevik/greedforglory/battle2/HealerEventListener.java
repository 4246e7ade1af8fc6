/*
 * Plays the healer attack sound when a ChaseEvent comes from a Unit2 of type HEALER while effects
 * are shown; other unit types, non-unit sources and hidden effects produce nothing.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.Unit2;
import com.prirevik.greedforglory.kw.game.event.ChaseEvent;
import com.prirevik.greedforglory.kw.game.event.EventHandler;

class HealerEventListener implements EventHandler<ChaseEvent> {
    final AbstractBattleScreen screen;

    HealerEventListener(AbstractBattleScreen abstractBattleScreen) {
        this.screen = abstractBattleScreen;
    }

    @Override
    public void handle(ChaseEvent chaseEvent) {
        if (!this.screen.shouldShowEffects()) {
            return;
        }
        Entity source = chaseEvent.getValue();
        if (source instanceof Unit2) {
            Unit2 unit2 = (Unit2) source;
            switch (unit2.getType()) {
                case HEALER:
                    this.screen.audioManager.playSound(ActionEvents.HEALER_ATTACK);
                    return;
                default:
                    return;
            }
        }
    }
}
