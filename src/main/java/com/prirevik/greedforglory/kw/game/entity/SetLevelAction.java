/*
 * When run, calls the building's setLevel with the int captured at construction, so the setter's
 * logic applies.
 */
package com.prirevik.greedforglory.kw.game.entity;

/**
 * Runnable that passes a captured old value back to the building's setLevel.
 */
class SetLevelAction implements Runnable {
    final Building building;
    final int value;

    SetLevelAction(Building building, int value) {
        this.building = building;
        this.value = value;
    }

    @Override
    public void run() {
        building.setLevel(value);
    }
}
