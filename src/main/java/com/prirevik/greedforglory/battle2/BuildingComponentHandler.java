/*
 * Refreshes a building's view when a BuildingComponent event names that building.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.event.BuildingComponent;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.render.model.Animator;

/** A building's state changed in the fight: its view is brought up to date. */
class BuildingComponentHandler implements EventHandler<BuildingComponent> {
    final AbstractBattleScreen screen;

    BuildingComponentHandler(AbstractBattleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(BuildingComponent event) {
        // The event value is cast to Building, so these events must carry a building; an event
        // with no view is ignored.
        Animator view = ((Building) event.getValue()).getView();
        if (view != null) {
            view.refresh();
        }
    }
}
