package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.SourceConfigEvent;

/** The player's avatar or name changed: the home screen's name panel shows them. */
class DisplayChangeHandler implements EventHandler<SourceConfigEvent> {
    final EditorHelper screen;

    DisplayChangeHandler(EditorHelper screen) {
        this.screen = screen;
    }

    @Override
    public void handle(SourceConfigEvent event) {
        Player player = this.screen.cityBuilder.getPlayerData();
        switch (event.getConfig()) {
            case DISPLAY:
                this.screen.displayPanel.update(player.getAppearance());
                break;
            case NAME:
                this.screen.nameLabel.setText(player.getName());
                break;
            default:
                break;
        }
    }
}
