/*
 * Sits on the stage alongside the avatar panel and watches every touch without consuming one.
 * Every touchDown returns false, so each touch still reaches the actors and the other listeners.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * On the stage while the avatar panel is shown: a touch outside the open sliding panel (and
 * outside the slots that open it) closes it. Once the panel is no longer shown the listener takes
 * itself off the stage.
 */
class CloseListener extends InputListener {
    final AvatarFeaturesPanel panel;

    CloseListener(AvatarFeaturesPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // The listener removes itself lazily, on the first touch after the panel has stopped being
        // active.
        if (!this.panel.isActive()) {
            event.getStage().removeListener(this);
            return false;
        }
        if (this.panel.selectingSlot) {
            // Walks from the touched actor up through its parents, so a touch anywhere inside the
            // slot stack or any SlotPanel leaves the open panel as it is.
            for (Actor actor = event.getTarget(); actor != null; actor = actor.getParent()) {
                if (actor == this.panel.slotsStack || actor instanceof SlotPanel) {
                    return false;
                }
            }
            this.panel.closeSlotType();
        }
        return false;
    }
}
