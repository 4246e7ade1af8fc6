/*
 * Change listener for SlotToggle buttons that passes the tapped toggle's slot type on to the
 * avatar features panel.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/** A slot toggle of the avatar panel's sliding panel tapped: that slot's items open (or close). */
class TabChangeListener2 extends ChangeListener {
    final AvatarFeaturesPanel panel;

    TabChangeListener2(AvatarFeaturesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The cast relies on the listener being attached only to SlotToggle instances, as
        // SlotToggle's constructor does.
        this.panel.openSlotType(((SlotToggle) actor).getSlotType());
    }
}
