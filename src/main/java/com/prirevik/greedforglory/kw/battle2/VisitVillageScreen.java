/*
 * buildLayout only shows the loading text. showVillage must be called once the response arrives,
 * and only then does the prepared city screen replace this one.
 */
package com.prirevik.greedforglory.kw.battle2;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.greedforglory.battle.VisitVillageResponseMessage;
import com.prirevik.greedforglory.battle2.CityScreen;
import com.prirevik.greedforglory.battle2.GameScreen;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.render.model.LoadMode;

import java.util.Collections;

/**
 * A visit to another player's village (KingdomMemberCommands.enterKingdom): "Loading" over the
 * screen the visit started from until the server's VisitVillageResponse1 comes (CityBuilder hands
 * it to showVillage); then the city screen takes this one's place with the visited village, whose
 * owner it names, and Back returns to where the visit started (with the actions menu, Home to
 * the player's village too). With fade, the village fades in.
 */
public class VisitVillageScreen extends GameScreen {

    private final CityScreen cityScreen;
    private final boolean fade;
    private final boolean showActionsMenu;

    public VisitVillageScreen(CityBuilder game, GameScreen from, CityScreen cityScreen, boolean fade, boolean showActionsMenu) {
        super(game, "visit");
        this.cityScreen = cityScreen;
        this.fade = fade;
        this.showActionsMenu = showActionsMenu;
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        this.showLoadingText();
    }

    /** The visited village has come: the city screen shows it in this screen's place. */
    public void showVillage(VisitVillageResponseMessage visit) {
        this.cityBuilder.pushScreen(this.cityScreen, false);
        // The response holds one world, wrapped in a one-element list because loadLevel takes a
        // list, and it is loaded in full.
        this.cityScreen.loadLevel(Collections.singletonList(visit.world), LoadMode.FULL);
        this.cityScreen.showVisitor(visit.player.name, this.showActionsMenu);
        if (this.fade) {
            // Alpha is set to 0 on the whole screen stack before the 0.3-second fade-in is added.
            // Actions.fadeIn animates from the current alpha to 1, so without this reset there
            // would be nothing to fade.
            this.cityBuilder.getScreenStack().getColor().a = 0f;
            this.cityBuilder.getScreenStack().addAction(Actions.fadeIn(0.3f));
        }
    }
}
