package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.attack.PurchaseDialog;
import com.prirevik.greedforglory.kw.game.barracks.PurchaseActions;
import com.prirevik.greedforglory.battle.ActionLogEntry;
import com.prirevik.greedforglory.battle.ResourceType;

/**
 * Pays for the given log entry with the given amount of iron, then closes the dialog if it is a
 * purchase dialog.
 */
class IronCollectListener extends ChangeListener {
    final EditorHelper screen;
    final ActionLogEntry entry;
    final int amount;
    
    IronCollectListener(EditorHelper screen, ActionLogEntry entry, int amount) {
        this.screen = screen;
        this.entry = entry;
        this.amount = amount;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        PurchaseActions.purchaseWithResource(screen.cityBuilder.getPlayerData(), screen.gameWorld, entry, ResourceType.IRON, amount);
        // Dialogs of other types stay open after the purchase.
        if (screen.activeDialog instanceof PurchaseDialog) {
            screen.activeDialog.dismiss();
        }
    }
}
