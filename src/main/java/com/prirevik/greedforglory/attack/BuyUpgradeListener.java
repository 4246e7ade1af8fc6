/*
 * Listener for the research window's buy button. When pressed it reads the window's selected unit
 * and training grounds, starts the research through UnitResearchManager with the current world and
 * player data, then calls showGrid.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.game.barracks.UnitResearchManager;
import com.prirevik.greedforglory.kw.CityBuilder;

/** Starts the research of the unit shown in the research window, then returns to the grid. */
class BuyUpgradeListener extends ChangeListener {

    final ResearchWindow researchWindow;
    final CityBuilder game;

    BuyUpgradeListener(ResearchWindow researchWindow, CityBuilder game) {
        this.researchWindow = researchWindow;
        this.game = game;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The selection is read when the button is pressed, so the window must have set
        // selectedUnit before that.
        UnitResearchManager.researchUnit(researchWindow.selectedUnit, researchWindow.trainingGrounds, game.getMainScreen().getWorld(), game.getPlayerData());
        researchWindow.showGrid();
    }
}
