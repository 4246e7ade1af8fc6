/*
 * One listener class serves the chest screen's three open buttons, told apart by two flags fixed
 * at construction. diamond is checked before smash, so a listener with both set only shows the
 * purchase prompt.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;

/**
 * The chest's open buttons: with diamonds asks to buy another chest, smash opens the current
 * chest for free, otherwise it is unlocked with a key.
 */
class ChestClickListener extends ChangeListener {
    final OpenTreasureScreen screen;
    final boolean diamond;
    final boolean smash;

    ChestClickListener(OpenTreasureScreen screen, boolean diamond, boolean smash) {
        this.screen = screen;
        this.diamond = diamond;
        this.smash = smash;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (this.diamond) {
            this.screen.showPurchasePrompt();
        } else if (this.smash) {
            Obstacle chest = this.screen.getCurrentChest();
            // With no current chest the request names id 0. The first of the three flags is set
            // here, where ChestPurchaseListener sets the second.
            OpenTreasureScreen.sendOpenRequest(chest != null ? chest.getId() : 0L, this.screen.world, true, false, false, this.screen.callback);
        } else {
            this.screen.openChest();
        }
    }
}
