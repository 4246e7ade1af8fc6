/*
 * On an active screen, handles a CountedTargetComponent event: it clears the selection if the
 * selection is the event's target, then, on EditorHelper screens, calls onTimerEnd and refreshHud.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.event.CountedTargetComponent;
import com.prirevik.greedforglory.kw.game.event.EventHandler;

/**
 * An obstacle was cleared or dug up (ObstacleManager, TreasureActions): it is no longer selected,
 * its actions leave the village HUD, and the HUD shows the diamonds it gave.
 */
class StatusEventHandler implements EventHandler<CountedTargetComponent> {
    final BaseGameplayScreen screen;

    StatusEventHandler(BaseGameplayScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(CountedTargetComponent event) {
        if (!screen.isActive()) {
            return;
        }
        // The check compares by reference, so only that exact target loses the selection; any
        // other selected object stays selected.
        if (screen.gameWorld.getSelectedObject() == event.getTarget()) {
            screen.gameWorld.setSelectedObject(null);
        }
        if (screen instanceof EditorHelper) {
            ((EditorHelper) screen).onTimerEnd();
            ((EditorHelper) screen).refreshHud();
        }
    }
}
