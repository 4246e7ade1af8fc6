/*
 * Subtracts the captured amount from the slot's count in place, on the same slot object the queue
 * holds, so each run subtracts again and it must run once per increment.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.prirevik.greedforglory.battle.BarracksSlot;

/**
 * Runnable that takes back units added to an existing training queue slot.
 */
class IncrementUnitQueueAction implements Runnable {
    final Building building;
    final BarracksSlot slot;
    final int amount;

    IncrementUnitQueueAction(Building building, BarracksSlot slot, int amount) {
        this.building = building;
        this.slot = slot;
        this.amount = amount;
    }

    @Override
    public void run() {
        slot.count = slot.count - amount;
    }
}
