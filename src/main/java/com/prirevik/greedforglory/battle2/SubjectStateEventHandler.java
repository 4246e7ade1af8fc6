/*
 * On a SubjectStateEvent, asks the screen's view factory for a full view of the building, passing
 * the screen's game mode, both skins, the world group and the screen itself.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.SubjectStateEvent;
import com.prirevik.greedforglory.render.model.LoadMode;

/** A building changed state: its view is built again for the new state. */
class SubjectStateEventHandler implements EventHandler<SubjectStateEvent> {
    final BaseGameplayScreen screen;

    SubjectStateEventHandler(BaseGameplayScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(SubjectStateEvent event) {
        // When the screen is inactive the rebuild is skipped, so a building that changes state
        // then keeps its old view.
        if (screen.isActive()) {
            screen.viewFactory.createBuildingView((Building) event.getSubject(), screen.getGameMode(), screen.uiSkin, screen.skin, screen.worldGroup, screen,
                    LoadMode.FULL);
        }
    }
}
