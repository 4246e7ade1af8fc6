/*
 * On any change event, hands the research window's training grounds, the main screen's world and
 * the player data to UnitResearchManager.finishUnitResearch, which does the work; this listener
 * holds only its two references.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.game.barracks.UnitResearchManager;
import com.prirevik.greedforglory.kw.CityBuilder;

/** Finishes the running research for diamonds. */
class FinishNowListener extends ChangeListener {

    final ResearchWindow researchWindow;
    final CityBuilder game;

    FinishNowListener(ResearchWindow researchWindow, CityBuilder game) {
        this.researchWindow = researchWindow;
        this.game = game;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        UnitResearchManager.finishUnitResearch(researchWindow.trainingGrounds, game.getMainScreen().getWorld(), game.getPlayerData());
    }
}
