/*
 * Button listener that quits the whole application through Gdx.app.exit whenever its button
 * changes; the update popup attaches it to its close button.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ExitButtonChangeListener extends ChangeListener {
    final UpdateGamePopup popup;
    
    ExitButtonChangeListener(UpdateGamePopup popup) {
        this.popup = popup;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        Gdx.app.exit();
    }
}
