/*
 * Handles the rate-app popup's not-now button. It only dismisses the popup and runs the callback,
 * sending no message and leaving the rated flag untouched.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class NotNowListener extends ChangeListener {
    final RateAppPopup popup;
    final Callback callback;

    NotNowListener(RateAppPopup popup, Callback callback) {
        this.popup = popup;
        this.callback = callback;
    }

    public void changed(ChangeEvent event, Actor actor) {
        this.popup.dismiss();
        this.callback.onDone();
    }
}
