/*
 * A two-frame screen. Its first render only lets the loading text appear. The second render pushes
 * the target screen, gives it the waiting match response if it is a gameplay screen, and starts a
 * fade-in on the screen stack when fade is set.
 */
package com.prirevik.greedforglory.kw.screens;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.greedforglory.battle2.BaseGameplayScreen;
import com.prirevik.greedforglory.battle2.GameScreen;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.render.model.LoadMode;

import java.util.Collections;

/**
 * Shows "Loading" for a frame between two screens, then puts the next screen in its place; a
 * world screen loads the match waiting in the game (CityBuilder.getMatchResponse). With fade, the
 * next screen fades in.
 */
public class TransitionScreen extends GameScreen {

    private final GameScreen from;
    private final GameScreen to;
    private final boolean fade;
    /**
     * False until the first render has returned; it holds the switch back by one frame.
     */
    private boolean shownOnce;

    public TransitionScreen(CityBuilder game, GameScreen from, GameScreen to, boolean fade) {
        super(game, "transition");
        this.from = from;
        this.to = to;
        this.fade = fade;
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        this.showLoadingText();
    }

    @Override
    public void render(float delta) {
        // The first frame shows the loading text; the next one builds the screen.
        if (!this.shownOnce) {
            // Returning here lets the loading text be drawn before the next screen's build, which
            // may be slow.
            this.shownOnce = true;
            return;
        }
        this.cityBuilder.pushScreen(this.to, false);
        // The match is loaded only after the push and is then cleared, so it reaches one screen
        // once. A target that is not a gameplay screen leaves the match waiting.
        if (this.to instanceof BaseGameplayScreen && this.cityBuilder.getMatchResponse() != null) {
            ((BaseGameplayScreen) this.to).loadLevel(Collections.singletonList(this.cityBuilder.getMatchResponse()), LoadMode.FULL);
            this.cityBuilder.setMatchResponse(null);
        }
        if (this.fade) {
            // Setting alpha to 0 before the 0.3-second fadeIn makes the whole stack start
            // invisible and then reach full opacity.
            this.cityBuilder.getScreenStack().getColor().a = 0f;
            this.cityBuilder.getScreenStack().addAction(Actions.fadeIn(0.3f));
        }
    }

    /** The screen the transition shows next. */
    public GameScreen getNext() {
        return this.to;
    }

    /** Back during the transition returns to the screen it started from. */
    @Override
    public boolean handleBack() {
        // Pops this transition so the screen under it shows; returning true marks back as handled.
        this.cityBuilder.popScreen();
        return true;
    }
}
