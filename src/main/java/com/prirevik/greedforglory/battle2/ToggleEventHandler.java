/*
 * On an active screen, handles a ToggleEvent: an enabled event registers the building, as an
 * Entity, with TargetingRules; a disabled event clears the selection if the selection is that
 * building.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.ai.TargetingRules;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.ToggleEvent;

/**
 * A building joined or left the shown world after it was loaded: a new building is registered
 * with the targeting rules (as loadWorldState registers the loaded ones), and a building that
 * leaves is no longer selected.
 */
class ToggleEventHandler implements EventHandler<ToggleEvent> {
    final BaseGameplayScreen screen;

    ToggleEventHandler(BaseGameplayScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(ToggleEvent event) {
        // Events that come while the screen is inactive change neither the targeting rules nor the
        // selection.
        if (!screen.isActive()) {
            return;
        }
        Building2 building = event.getTarget();
        if (event.isEnabled()) {
            TargetingRules.register((Entity) building);
        } else if (screen.gameWorld.getSelectedObject() == building) {
            // The check compares by reference, so any other selected object is kept.
            screen.gameWorld.setSelectedObject(null);
        }
    }
}
