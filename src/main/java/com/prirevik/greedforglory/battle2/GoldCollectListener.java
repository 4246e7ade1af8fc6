package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.attack.PurchaseDialog;
import com.prirevik.greedforglory.kw.game.barracks.PurchaseActions;
import com.prirevik.greedforglory.battle.ActionLogEntry;
import com.prirevik.greedforglory.battle.ResourceType;

/**
 * Pays for the given log entry with gold at the given level, then closes the dialog if it is a
 * purchase dialog.
 */
class GoldCollectListener extends ChangeListener {
    final EditorHelper screen;
    final ActionLogEntry building;
    final int level;
    
    GoldCollectListener(EditorHelper screen, ActionLogEntry building, int level) {
        this.screen = screen;
        this.building = building;
        this.level = level;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        PurchaseActions.purchaseWithResource(screen.cityBuilder.getPlayerData(), screen.gameWorld, this.building, ResourceType.GOLD, this.level);
        // Dialogs of other types stay open after the purchase.
        if (screen.activeDialog instanceof PurchaseDialog) {
            screen.activeDialog.dismiss();
        }
    }
}
