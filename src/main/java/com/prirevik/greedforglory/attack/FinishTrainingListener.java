/*
 * Forwards any change event from its button to the training window's finishAll, holding nothing
 * but that window.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/** The training window's finish button: the queue is finished for diamonds. */
class FinishTrainingListener extends ChangeListener {
    final TrainingWindow window;

    FinishTrainingListener(TrainingWindow window) {
        this.window = window;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        window.finishAll();
    }
}
