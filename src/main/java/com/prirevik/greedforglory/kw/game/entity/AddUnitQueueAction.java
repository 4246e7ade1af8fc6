/*
 * Undo step that takes a barracks slot back off its building's unit queue.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.prirevik.greedforglory.battle.BarracksSlot;

/**
 * Runnable that takes a newly added slot back off the training queue.
 */
class AddUnitQueueAction implements Runnable {
    final Building building;
    final BarracksSlot slot;
    final int amount;

    AddUnitQueueAction(Building building, BarracksSlot slot, int amount) {
        this.building = building;
        this.slot = slot;
        this.amount = amount;
    }

    @Override
    public void run() {
        // true matches by identity, so only this slot object is removed, not one that is merely
        // equal to it.
        building.unitQueue.removeValue(slot, true);
    }
}
