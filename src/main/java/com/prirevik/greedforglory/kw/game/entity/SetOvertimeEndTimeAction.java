/*
 * When run, calls the building's setOvertimeEndTime with the long captured at construction, so the
 * setter's own logic applies.
 */
package com.prirevik.greedforglory.kw.game.entity;

/**
 * Runnable that passes a captured old value back to the building's setOvertimeEndTime.
 */
class SetOvertimeEndTimeAction implements Runnable {
    final Building building;
    final long value;

    SetOvertimeEndTimeAction(Building building, long value) {
        this.building = building;
        this.value = value;
    }

    @Override
    public void run() {
        building.setOvertimeEndTime(value);
    }
}
