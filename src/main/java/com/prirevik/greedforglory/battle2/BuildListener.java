/*
 * A change listener for a purchase button that is bound to one action log entry and one entity. On
 * change it buys for that entity through PurchaseActions, using the player's data and the current
 * game world. It then dismisses the active dialog only when that dialog is a PurchaseDialog.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.attack.PurchaseDialog;
import com.prirevik.greedforglory.kw.game.barracks.PurchaseActions;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.battle.ActionLogEntry;

class BuildListener extends ChangeListener {
    final EditorHelper screen;
    final ActionLogEntry entry;
    final Entity entity;
    
    BuildListener(EditorHelper screen, ActionLogEntry entry, Entity entity) {
        this.screen = screen;
        this.entry = entry;
        this.entity = entity;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        PurchaseActions.purchaseForEntity(screen.cityBuilder.getPlayerData(), screen.gameWorld, this.entry, this.entity);
        if (screen.activeDialog instanceof PurchaseDialog) {
            screen.activeDialog.dismiss();
        }
    }
}
