/*
 * Turns a refusal into one runnable posted to the game thread. That runnable first ends the
 * waiting screen when asked to, and then always shows the popup, so the popup appears over
 * whichever screen is left.
 */
package com.prirevik.greedforglory.kw.screens;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.battle.ErrorResponseMessage;
import com.prirevik.greedforglory.battle2.BaseGameplayScreen;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.render.model.LoadMode;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.ResponseHandler;

import java.util.Collections;

/**
 * The server refused a request: says so in the error popup and, with endWaitingScreen, ends the
 * screen that waited for the reply: a battle screen gets the refusal and ends itself, another
 * (a loading screen) goes back to the screen under it. The refusal arrives on the network thread;
 * the handler works on the game's.
 */
public class ErrorResponseHandler implements ResponseHandler<ErrorResponseMessage> {
    private final CityBuilder game;
    private final boolean endWaitingScreen;

    public ErrorResponseHandler(CityBuilder game, boolean endWaitingScreen) {
        this.game = game;
        this.endWaitingScreen = endWaitingScreen;
    }

    @Override
    public void onResponse(Connection connection, ErrorResponseMessage response) {
        // postRunnable runs the lambda on the libGDX render thread, where screens and UI may be
        // touched.
        Gdx.app.postRunnable(() -> {
            // getScreen is read when the runnable runs, not when the refusal arrives, so a screen
            // changed in between is the one affected.
            if (this.endWaitingScreen && this.game.getScreen() instanceof BaseGameplayScreen) {
                ((BaseGameplayScreen) this.game.getScreen()).loadLevel(Collections.singletonList(response), LoadMode.FULL);
            } else if (this.endWaitingScreen && this.game.getScreen() != this.game.getMainScreen()) {
                // The main screen is never popped, so a refusal that arrives once the player is
                // back home leaves the stack as it is.
                this.game.popScreen();
            }
            // Shown in every case, including when endWaitingScreen is false.
            ErrorPopup.showError(Localizer.getGenericText("REQUEST_FAILED"), false);
        });
    }
}
