/*
 * Undo step that subtracts the amount added to a barracks slot's count.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.prirevik.greedforglory.battle.BarracksSlot;

/**
 * Runnable that takes back units added to a retrain queue slot.
 */
class AddCostRunnable implements Runnable {
    final World world;
    final BarracksSlot slot;
    final int amount;

    AddCostRunnable(World world, BarracksSlot slot, int amount) {
        this.world = world;
        this.slot = slot;
        this.amount = amount;
    }

    @Override
    public void run() {
        // Assumes amount was added to this slot earlier: count 7 with amount 3 leaves 4.
        slot.count = slot.count - amount;
    }
}
