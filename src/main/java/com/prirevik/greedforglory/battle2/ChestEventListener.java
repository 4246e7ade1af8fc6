/*
 * Runs on each SourceConfigEvent and rewrites the chest screen's key and diamond labels from the
 * player's record, so both stay current while the screen is open.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.SourceConfigEvent;

import java.text.DecimalFormat;

/** The player's record changed: the chest screen's header shows the keys and diamonds anew. */
class ChestEventListener implements EventHandler<SourceConfigEvent> {
    final OpenTreasureScreen screen;

    ChestEventListener(OpenTreasureScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(SourceConfigEvent event) {
        Player player = this.screen.cityBuilder.getPlayerData();
        // A fresh DecimalFormat in the default locale groups digits, so 12345 keys show as 12,345
        // in an English locale.
        this.screen.keyLabel.setText(new DecimalFormat().format(player.getKeys()));
        this.screen.diamondLabel.setText(new DecimalFormat().format(player.getDiamonds()));
    }
}
