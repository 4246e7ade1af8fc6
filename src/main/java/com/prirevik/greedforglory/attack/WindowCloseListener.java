/*
 * Change listener for the research window's close button that switches the window back from a
 * unit's details to the unit grid.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/** The research window's close button, shown in a unit's details: back to the unit grid. */
class WindowCloseListener extends ChangeListener {

    final ResearchWindow researchWindow;

    WindowCloseListener(ResearchWindow researchWindow) {
        this.researchWindow = researchWindow;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Runs on every change event from the button, with no check of which view is shown.
        researchWindow.showGrid();
    }
}
