package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.attack.PurchaseDialog;
import com.prirevik.greedforglory.kw.game.barracks.PurchaseActions;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.battle.ActionLogEntry;

class BuildListener extends ChangeListener {
    final EditorHelper screen;
    final ActionLogEntry building;
    final Entity unit;
    
    BuildListener(EditorHelper screen, ActionLogEntry building, Entity unit) {
        this.screen = screen;
        this.building = building;
        this.unit = unit;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Purchases for this entity through the log entry, then closes a purchase dialog. Dialogs
        // of other types stay open.
        PurchaseActions.purchaseForEntity(screen.cityBuilder.getPlayerData(), screen.gameWorld, this.building, this.unit);
        if (screen.activeDialog instanceof PurchaseDialog) {
            screen.activeDialog.dismiss();
        }
    }
}
