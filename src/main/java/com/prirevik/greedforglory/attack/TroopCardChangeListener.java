/*
 * Keeps a troop card's selection overlay in step with its button: shown while checked and enabled,
 * hidden once the button is disabled.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class TroopCardChangeListener extends ChangeListener {
    final TroopCard card;
    
    TroopCardChangeListener(TroopCard card) {
        this.card = card;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (card.button.isDisabled()) {
            card.selectedOverlay.setVisible(false);
        } else {
            card.selectedOverlay.setVisible(card.button.isChecked());
        }
    }
}
