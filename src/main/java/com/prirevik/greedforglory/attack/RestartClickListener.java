/*
 * Restarts the whole game through the running application listener, cast to CityBuilder, whenever
 * its actor fires a change event.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.kw.CityBuilder;

class RestartClickListener extends ChangeListener {
    final UnderAttackPopup popup;

    RestartClickListener(UnderAttackPopup underAttackPopup) {
        this.popup = underAttackPopup;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        ((CityBuilder)Gdx.app.getApplicationListener()).restartGame();
    }
}
