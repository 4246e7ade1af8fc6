package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.battle.ErrorResponseMessage;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.ResponseHandler;

/**
 * The server refused a request: says so and, with closeScreen, leaves the screen that waits for
 * the answer (a loading screen), back to the one under it.
 */
public class ErrorMessageHandler implements ResponseHandler<ErrorResponseMessage> {

    private final CityBuilder game;
    private final boolean closeScreen;

    public ErrorMessageHandler(CityBuilder game, boolean closeScreen) {
        this.game = game;
        this.closeScreen = closeScreen;
    }

    @Override
    public void onResponse(Connection connection, ErrorResponseMessage response) {
        Gdx.app.postRunnable(() -> {
            ErrorPopup.showError(Localizer.getGenericText("REQUEST_FAILED"), false);
            if (this.closeScreen && this.game.getScreen() != this.game.getMainScreen()) {
                this.game.popScreen();
            }
        });
    }
}
