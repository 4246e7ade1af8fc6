/*
 * Checks each frame for the match response that CityBuilder holds. Once it is there, pushes the
 * battle screen the request creates, loads the match into it as a full load and clears the held
 * response. With fade, the whole screen stack is hidden and faded back in. Back pops this screen
 * only when cancellable, and is consumed either way.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.render.model.LoadMode;

import java.util.Collections;

/**
 * Shows "Loading" while a campaign battle's village is on its way, then puts the battle in its
 * place and loads the village (the match CityBuilder keeps when it comes); with fade the battle
 * fades in. With cancellable, back returns to the screen it started from (from, under it on the
 * stack); otherwise back waits.
 */
public class LoadingScreen extends GameScreen {

    private final CampaignBattleRequest request;
    private final boolean fade;
    private final boolean cancellable;

    public LoadingScreen(CityBuilder game, GameScreen from, CampaignBattleRequest request, boolean fade, boolean cancellable) {
        super(game, "loading");
        this.request = request;
        this.fade = fade;
        this.cancellable = cancellable;
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        this.showLoadingText();
    }

    @Override
    public void render(float delta) {
        // Until the response arrives rendering does nothing, so the loading text stays on screen.
        if (this.cityBuilder.getMatchResponse() == null) {
            return;
        }
        AttackScreen battle = this.request.createScreen();
        this.cityBuilder.pushScreen(battle, false);
        battle.loadLevel(Collections.singletonList(this.cityBuilder.getMatchResponse()), LoadMode.FULL);
        // Clearing the held response after loading means this screen and later ones wait for a new
        // match instead of loading the same one again.
        this.cityBuilder.setMatchResponse(null);
        if (this.fade) {
            // Alpha 0 followed by a 0.3-second fadeIn takes the stack, the new battle included,
            // from invisible to opaque.
            this.cityBuilder.getScreenStack().getColor().a = 0f;
            this.cityBuilder.getScreenStack().addAction(Actions.fadeIn(0.3f));
        }
    }

    @Override
    public boolean handleBack() {
        if (this.cancellable) {
            this.cityBuilder.popScreen();
        }
        // Returning true in both cases means back is always consumed here, even when nothing is
        // popped.
        return true;
    }
}
