/*
 * Calls close on its PopupWindow for any change event, which takes the window off the stage and
 * out of its screen's popups.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/** Closes its window when the button it listens to is pressed. */
class DismissClickListener extends ChangeListener {
    final PopupWindow window;

    DismissClickListener(PopupWindow window) {
        this.window = window;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        window.close();
    }
}
