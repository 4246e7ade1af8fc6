/*
 * Restores units to a world's retrain queue when run. The captured amount is added to the first
 * slot of the same unit type, or a new slot holding it is appended at the end when no slot
 * matches.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.UnitType;

/**
 * Runnable that puts units taken off the retrain queue back.
 */
class RemoveCostRunnable implements Runnable {
    final World world;
    final UnitType type;
    final int amount;

    RemoveCostRunnable(World world, UnitType type, int amount) {
        this.world = world;
        this.type = type;
        this.amount = amount;
    }

    @Override
    public void run() {
        for (BarracksSlot slot : world.retrainQueue) {
            if (slot.unitType == type) {
                slot.count = slot.count + amount;
                // Only the first matching slot grows. For example, a slot of 3 with an amount of 2
                // becomes 5, and no new slot is made.
                return;
            }
        }
        BarracksSlot slot = new BarracksSlot();
        slot.unitType = type;
        slot.count = amount;
        world.retrainQueue.add(slot);
    }
}
