/*
 * Handles the review button. It opens the platform's app review, then sends a rated-app message,
 * marks the player as rated, dismisses the popup and runs the callback. After the review opening,
 * these are the same steps as the never button.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.battle.RatedAppMessage;

class ReviewListener extends ChangeListener {
    final RateAppPopup popup;
    final Callback callback;

    ReviewListener(RateAppPopup popup, Callback callback) {
        this.popup = popup;
        this.callback = callback;
    }

    public void changed(ChangeEvent event, Actor actor) {
        CityBuilder app = (CityBuilder) Gdx.app.getApplicationListener();
        app.getPlatformServices().openAppReview();
        RatedAppMessage message = new RatedAppMessage();
        app.getNetwork().send(message);
        app.getPlayerData().setRatedApp(true);
        this.popup.dismiss();
        this.callback.onDone();
    }
}
