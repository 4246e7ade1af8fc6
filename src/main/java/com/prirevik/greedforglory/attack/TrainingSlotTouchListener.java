/*
 * Touch handler for a training queue slot: plays the click sound for the first pointer only and
 * asks the controller to untrain the slot's unit at its queue position.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.common.gdx.ui.ButtonSound;

class TrainingSlotTouchListener extends TouchListenerBase {
    final TrainingQueueSlot slot;
    
    TrainingSlotTouchListener(TrainingQueueSlot slot) {
        this.slot = slot;
    }

    @Override
    protected boolean touchDown(Actor actor, int pointer, int button) {
        
        if (pointer == 0) {
            if (ButtonSound.clickSound != null) {
                ButtonSound.clickSound.play();
            }
        }
        
        if (slot.unit != null) {
            // Read before untrainUnit, which may change the count; removing the last unit reports
            // false, otherwise the removal result is returned.
            boolean lastUnit = slot.unit.count == 1;
            boolean removed = slot.controller.untrainUnit(slot.unit.unitType, slot.position);
            return lastUnit ? false : removed;
        }
        
        return false;
    }

    @Override
    protected void onEnter(Actor actor) {}

    @Override
    protected void onExit(Actor actor, int pointer) {}

}
