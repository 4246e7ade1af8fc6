/*
 * Removes the captured slot from World.retrainQueue by identity, not equality, so only that exact
 * object goes; if the slot is already gone, nothing changes.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.prirevik.greedforglory.battle.BarracksSlot;

/**
 * Runnable that takes a new slot back off the retrain queue.
 */
class NewCostRunnable implements Runnable {
    final World world;
    final BarracksSlot slot;
    final int amount;

    NewCostRunnable(World world, BarracksSlot slot, int amount) {
        this.world = world;
        this.slot = slot;
        this.amount = amount;
    }

    @Override
    public void run() {
        world.retrainQueue.removeValue(slot, true);
    }
}
