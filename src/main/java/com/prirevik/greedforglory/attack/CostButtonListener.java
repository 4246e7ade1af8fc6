/*
 * Forwards a change event from a CostButton's inner button to its callback. The callback field is
 * read at press time, so it can be set or replaced after this listener is attached.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/** Passes a press of a cost button's inner button on to the button's action listener, if set. */
class CostButtonListener extends ChangeListener {
    final CostButton button;

    CostButtonListener(CostButton button) {
        this.button = button;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (button.callback != null) {
            button.callback.onAction(button);
        }
    }
}
