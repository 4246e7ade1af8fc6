/*
 * On a SourceConfigEvent, has the owning BuildingPopup rebuild its content.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.SourceConfigEvent;

/** The player's resources changed: the shown build shop is built again with the new amounts. */
class SourceConfigHandler implements EventHandler<SourceConfigEvent> {
    final BuildingPopup owner;

    SourceConfigHandler(BuildingPopup owner) {
        this.owner = owner;
    }

    @Override
    public void handle(SourceConfigEvent event) {
        // Only an active popup is rebuilt; events that come while it is inactive are dropped, not
        // queued.
        if (this.owner.isActive()) {
            this.owner.build();
        }
    }
}
