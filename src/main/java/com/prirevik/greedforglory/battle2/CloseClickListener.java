/*
 * Pops the top screen of the CityBuilder when the chest screen's close button fires; it holds the
 * screen only to reach its CityBuilder.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/** The close button: leaves the chest screen for the one under it. */
class CloseClickListener extends ChangeListener {
    final OpenTreasureScreen screen;

    CloseClickListener(OpenTreasureScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.screen.cityBuilder.popScreen();
    }
}
