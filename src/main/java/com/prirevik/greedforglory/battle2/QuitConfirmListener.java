/*
 * Dismisses the confirm dialog on any answer. On yes it calls Gdx.app.exit, which asks libGDX to
 * shut the application down.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.attack.ConfirmDialog;
import com.prirevik.greedforglory.attack.ResultCallback;

/** The answer to the quit question: yes ends the game, either answer closes the question. */
class QuitConfirmListener implements ResultCallback {
    final ConfirmDialog popup;

    /** The screen asking is not needed: quitting ends the whole game. */
    QuitConfirmListener(BaseGameplayScreen screen, ConfirmDialog popup) {
        this.popup = popup;
    }

    @Override
    public void onResult(boolean confirmed) {
        this.popup.dismiss();
        if (confirmed) {
            Gdx.app.exit();
        }
    }
}
