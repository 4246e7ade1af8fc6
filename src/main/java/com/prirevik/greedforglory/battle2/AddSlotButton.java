/*
 * A "+" button in the orange style that, when pressed, asks the avatar features panel it was built
 * with to open its slot type.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/** The "+" at the end of an item row of the avatar panel: opens the slot's owned, bought and earned items. */
class AddSlotButton extends TextButton {
    AddSlotButton(Skin skin, final SlotType slotType, final AvatarFeaturesPanel panel) {
        super("+", skin, "orange_button");
        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The button only passes on the slot type it was made for; the panel decides what
                // to show for that slot.
                panel.openSlotType(slotType);
            }
        });
    }
}
