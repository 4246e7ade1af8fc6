/*
 * A change listener for buying a key. It charges the player through TreasureActions.buyKey, then
 * opens the chest only if the current screen is an OpenTreasureScreen. Last, it dismisses the
 * active dialog when that dialog is a PurchaseDialog.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.attack.PurchaseDialog;
import com.prirevik.greedforglory.kw.game.TreasureActions;

class ExitListener extends ChangeListener {
    final EditorHelper screen;
    
    ExitListener(EditorHelper screen) {
        this.screen = screen;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        TreasureActions.buyKey(screen.cityBuilder.getPlayerData());
        if (screen.cityBuilder.getScreen() instanceof OpenTreasureScreen)
        {
            ((OpenTreasureScreen) screen.cityBuilder.getScreen()).openChest();
        }
        if (screen.activeDialog instanceof PurchaseDialog) {
            screen.activeDialog.dismiss();
        }
    }
}
