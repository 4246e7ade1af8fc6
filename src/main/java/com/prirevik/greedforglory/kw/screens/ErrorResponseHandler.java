package com.prirevik.greedforglory.kw.screens;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.battle.ErrorResponseMessage;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.ResponseHandler;

/**
 * The server refused a request: says so in the error popup and, with returnHome, leaves the screen
 * that waited for the reply, back to the village. The refusal arrives on the network thread; the
 * handler works on the game's.
 */
public class ErrorResponseHandler implements ResponseHandler<ErrorResponseMessage> {
    private final CityBuilder game;
    private final boolean returnHome;

    public ErrorResponseHandler(CityBuilder game, boolean returnHome) {
        this.game = game;
        this.returnHome = returnHome;
    }

    @Override
    public void onResponse(Connection connection, ErrorResponseMessage response) {
        Gdx.app.postRunnable(() -> {
            if (this.returnHome) {
                this.game.refreshScreenWith(false, false);
            }
            ErrorPopup.showError(Localizer.getGenericText("REQUEST_FAILED"), false);
        });
    }
}
