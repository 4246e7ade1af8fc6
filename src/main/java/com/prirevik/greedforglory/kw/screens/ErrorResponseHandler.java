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
 * The server refused a request: the player is told, on the render thread. With endWaitingScreen,
 * the screen shown, which waits for the answer (a battle screen), gets the refusal and ends.
 */
public class ErrorResponseHandler implements ResponseHandler<ErrorResponseMessage> {
    final CityBuilder game;
    final boolean endWaitingScreen;

    public ErrorResponseHandler(CityBuilder game, boolean endWaitingScreen) {
        this.game = game;
        this.endWaitingScreen = endWaitingScreen;
    }

    @Override
    public void onResponse(Connection connection, final ErrorResponseMessage error) {
        Gdx.app.postRunnable(() -> {
            ErrorPopup.showError(Localizer.getGenericText("REQUEST_FAILED"), false);
            if (endWaitingScreen && game.getScreen() instanceof BaseGameplayScreen) {
                ((BaseGameplayScreen) game.getScreen()).loadLevel(Collections.singletonList(error), LoadMode.FULL);
            }
        });
    }
}
