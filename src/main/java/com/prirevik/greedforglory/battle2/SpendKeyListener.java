/*
 * Change listener with two modes, fixed when it is built: kingdom mode spends a kingdom chest and
 * sends an open request; the other mode moves the screen to its next chest and opens it.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.kw.game.entity.Player;

/**
 * The buttons after a chest is open: the next chest of the village is unlocked with a key, or one
 * of the chests the kingdom has won is opened.
 */
class SpendKeyListener extends ChangeListener {
    final OpenTreasureScreen screen;
    final boolean kingdomTreasure;

    SpendKeyListener(OpenTreasureScreen screen, boolean kingdomTreasure) {
        this.screen = screen;
        this.kingdomTreasure = kingdomTreasure;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (this.kingdomTreasure) {
            Player player = this.screen.cityBuilder.getPlayerData();
            // The count is lowered locally before the request is sent; for example, 3 kingdom
            // chests become 2 at the moment of the tap.
            player.setKingdomChests(player.getKingdomChests() - 1);
            OpenTreasureScreen.sendOpenRequest(0L, this.screen.world, false, false, true, this.screen.callback);
        } else {
            this.screen.nextChest();
            // nextChest runs first, so openChest acts on the new chest.
            this.screen.openChest();
        }
    }
}
