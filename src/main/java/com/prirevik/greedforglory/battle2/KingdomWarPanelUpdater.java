package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.SourceConfigEvent;

/**
 * Keeps the home screen's kingdom war panel in step with the player's kingdom, its flag and its
 * war.
 */
class KingdomWarPanelUpdater implements EventHandler<SourceConfigEvent> {
    final EditorHelper screen;

    KingdomWarPanelUpdater(EditorHelper screen) {
        this.screen = screen;
    }

    @Override
    public void handle(SourceConfigEvent event) {
        switch (event.getConfig()) {
            case KINGDOM:
            case KINGDOM_FLAG:
            case KINGDOM_WAR:
                this.screen.kingdomWarPanel.update(this.screen.cityBuilder.getPlayerData());
                this.screen.kingdomWarPanel.refresh();
                break;
            default:
                break;
        }
    }
}
