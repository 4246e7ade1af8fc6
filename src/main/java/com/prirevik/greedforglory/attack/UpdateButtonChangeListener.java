/*
 * Reports true to the popup's ConfirmListener when the update button changes; nothing happens if
 * no listener has been set.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class UpdateButtonChangeListener extends ChangeListener {
    final UpdateGamePopup popup;
    
    UpdateButtonChangeListener(UpdateGamePopup popup) {
        this.popup = popup;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (popup.listener != null) {
            popup.listener.onResult(true);
        }
    }
}
