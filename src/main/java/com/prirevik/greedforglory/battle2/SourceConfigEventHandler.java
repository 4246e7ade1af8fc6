/*
 * On a SourceConfigEvent, refreshes the HUD when the screen is an EditorHelper; other screen types
 * ignore the event.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.SourceConfigEvent;

/** The player's resources or display changed: the village HUD shows them again. */
class SourceConfigEventHandler implements EventHandler<SourceConfigEvent> {
    final BaseGameplayScreen screen;

    SourceConfigEventHandler(BaseGameplayScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(SourceConfigEvent event) {
        // Skipped while getHud returns null, so events that come before the HUD exists do nothing.
        if (screen instanceof EditorHelper && ((EditorHelper) screen).getHud() != null) {
            ((EditorHelper) screen).refreshHud();
        }
    }
}
