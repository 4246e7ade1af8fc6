/*
 * Change listener for a popup's close button: any change event on the button dismisses the popup
 * it was built with.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class CloseListener extends ChangeListener {
    final Popup popup;

    CloseListener(Popup popup) {
        this.popup = popup;
    }

    public void changed(ChangeEvent event, Actor actor) {
        this.popup.dismiss();
    }
}
