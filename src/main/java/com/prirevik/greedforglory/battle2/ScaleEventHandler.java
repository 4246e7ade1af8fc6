/*
 * Turns each ScaleEvent into a sound on the battle screen's audio manager, with the event's scale
 * passed as the value; only the screen's audioManager is read, and it is read on every event.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.ScaleEvent;

/** A stone golem stomped: its stomp sounds, as loud as the event's scale. */
class ScaleEventHandler implements EventHandler<ScaleEvent> {
    final AbstractBattleScreen screen;

    ScaleEventHandler(AbstractBattleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(ScaleEvent event) {
        screen.audioManager.playSoundThrottled(ActionEvents.GOLEM_CUE, event.getScale());
    }
}
