/*
 * When run, passes the boolean captured at construction to the building's setOvertimeResources,
 * going through the setter instead of a field.
 */
package com.prirevik.greedforglory.kw.game.entity;

/**
 * Runnable that passes a captured old value back to the building's setOvertimeResources.
 */
class SetOvertimeResourcesAction implements Runnable {
    final Building building;
    final boolean value;

    SetOvertimeResourcesAction(Building building, boolean value) {
        this.building = building;
        this.value = value;
    }

    @Override
    public void run() {
        building.setOvertimeResources(value);
    }
}
