/*
 * TrainingWindow.refresh attaches this listener to each troop card's button. When the button is
 * checked, it asks the window to queue one unit of the card's unit type, and the window then
 * refreshes.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/** A tap on a training window's unit card queues one unit of the card's type. */
class TrainUnitListener extends ChangeListener {
    final TrainingWindow window;
    final TroopCard card;

    TrainUnitListener(TrainingWindow window, TroopCard card) {
        this.window = window;
        this.card = card;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The tap checks the card's button; the window then shows fresh, unchecked cards.
        if (card.getButton().isChecked()) {
            window.trainUnit(card.getUnit().unitType);
        }
    }
}
