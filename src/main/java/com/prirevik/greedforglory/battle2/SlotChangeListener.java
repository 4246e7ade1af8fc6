/*
 * Change listener for SlotPanel buttons that passes the tapped panel's slot type on to the avatar
 * features panel.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/** A slot of the avatar panel's left column tapped: the items of that slot open (or close). */
class SlotChangeListener extends ChangeListener {
    final AvatarFeaturesPanel panel;

    SlotChangeListener(AvatarFeaturesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The cast relies on the listener being attached only to SlotPanel instances, as
        // SlotPanel's constructor does.
        this.panel.openSlotType(((SlotPanel) actor).getSlotType());
    }
}
