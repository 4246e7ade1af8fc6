/*
 * Replaces the name field's text with a fresh name from Localizer.getRandomName when the Random
 * button fires, overwriting anything the user typed.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.Localizer;

class RandomNameListener extends ChangeListener {
    final TutorialPopup owner;

    RandomNameListener(final TutorialPopup owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) { owner.nameField.setText(Localizer.getRandomName()); }
}
