/*
 * Holds an upgrade window and an expansion pack; any change event passes the pack's id to the
 * window's game through activateBooster, with no check of the pack here.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.game.barracks.ExpansionPack;

/** Activates the booster of the expansion a building's next level needs. */
class ExpansionClickListener extends ChangeListener {
    final UpgradeBuildingWindow window;
    final ExpansionPack expansion;

    ExpansionClickListener(UpgradeBuildingWindow window, ExpansionPack expansion) {
        this.window = window;
        this.expansion = expansion;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        window.game.activateBooster(expansion.id);
    }
}
