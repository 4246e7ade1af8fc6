/*
 * Ignores what the event carries and calls refresh on the research window each time an
 * AbilityEvent is handled.
 */
package com.prirevik.greedforglory.attack;

import com.prirevik.greedforglory.kw.game.event.AbilityEvent;
import com.prirevik.greedforglory.kw.game.event.EventHandler;

/** Rebuilds the research window when the research state changes (the world's AbilityEvent). */
class ResearchStateListener implements EventHandler<AbilityEvent> {

    final ResearchWindow researchWindow;

    ResearchStateListener(ResearchWindow researchWindow) {
        this.researchWindow = researchWindow;
    }

    @Override
    public void handle(AbilityEvent event) {
        researchWindow.refresh();
    }
}
