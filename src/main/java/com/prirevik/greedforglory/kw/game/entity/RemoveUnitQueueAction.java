/*
 * Restores units to a building's training queue when run. The amount joins the first slot of the
 * same type; otherwise a new slot goes in at index 0.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.UnitType;

/**
 * Runnable that puts units taken off the training queue back at its head.
 */
class RemoveUnitQueueAction implements Runnable {
    final Building building;
    final UnitType type;
    final int amount;

    RemoveUnitQueueAction(Building building, UnitType type, int amount) {
        this.building = building;
        this.type = type;
        this.amount = amount;
    }

    @Override
    public void run() {
        for (BarracksSlot slot : building.unitQueue) {
            if (slot.unitType == type) {
                slot.count = slot.count + amount;
                return;
            }
        }
        BarracksSlot slot = new BarracksSlot();
        slot.unitType = type;
        slot.count = amount;
        // Inserting at index 0 rather than appending puts the restored type ahead of the slots
        // already waiting, so it is trained first.
        building.unitQueue.insert(0, slot);
    }
}
