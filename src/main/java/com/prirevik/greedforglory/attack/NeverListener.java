/*
 * Handles the rate-app popup's never button. It sends a rated-app message over the network, marks
 * the player data as rated, dismisses the popup and then runs the callback.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.battle.RatedAppMessage;

class NeverListener extends ChangeListener {
    final RateAppPopup popup;
    final Callback callback;

    NeverListener(RateAppPopup popup, Callback callback) {
        this.popup = popup;
        this.callback = callback;
    }

    public void changed(ChangeEvent event, Actor actor) {
        // The application listener is cast to CityBuilder to reach the network and player data, so
        // any other listener type throws ClassCastException here.
        CityBuilder app = (CityBuilder) Gdx.app.getApplicationListener();
        RatedAppMessage message = new RatedAppMessage();
        app.getNetwork().send(message);
        app.getPlayerData().setRatedApp(true);
        this.popup.dismiss();
        this.callback.onDone();
    }
}
