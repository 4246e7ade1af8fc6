/*
 * Handles a refused revenge by posting one runnable to the game thread. It frees the battle log
 * window and shows the generic failure popup.
 */
package com.prirevik.greedforglory.kw.screens;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.attack.BattleLogWindow;
import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.battle.ErrorResponseMessage;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.ResponseHandler;

/** The server refused a revenge: the player is told, and the battle log window may ask again. */
public class RevengeErrorHandler implements ResponseHandler<ErrorResponseMessage> {
    final BattleLogWindow window;

    public RevengeErrorHandler(BattleLogWindow window) {
        this.window = window;
    }

    @Override
    public void onResponse(Connection connection, ErrorResponseMessage error) {
        Gdx.app.postRunnable(() -> {
            // The error's content is not read: every refusal frees the window and gets the same
            // text.
            window.setBusy(false);
            ErrorPopup.showError(Localizer.getGenericText("REQUEST_FAILED"), false);
        });
    }
}
