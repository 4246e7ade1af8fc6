/*
 * Handles the upgrade button: it runs the upgrade action on the window's building and city, then
 * closes the window.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.kw.game.BuildingActions;
import com.prirevik.greedforglory.battle.ActionType;

class UpgradeClickListener extends ChangeListener {

    final UpgradeBuildingWindow window;

    UpgradeClickListener(UpgradeBuildingWindow window) {
        this.window = window;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        BuildingActions.performAction(window.building, ActionType.UPGRADE, window.city, this.window.game.getPlayerData());
        // Closing comes after the action call, so if performAction throws, the window stays open.
        this.window.close();
    }
}
