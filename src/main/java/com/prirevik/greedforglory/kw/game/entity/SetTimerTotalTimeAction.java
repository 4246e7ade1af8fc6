/*
 * When run, passes the long captured at construction to the building's setTimerTotalTime, going
 * through the setter instead of a field.
 */
package com.prirevik.greedforglory.kw.game.entity;

/**
 * Runnable that passes a captured old value back to the building's setTimerTotalTime.
 */
class SetTimerTotalTimeAction implements Runnable {
    final Building building;
    final long value;

    SetTimerTotalTimeAction(Building building, long value) {
        this.building = building;
        this.value = value;
    }

    @Override
    public void run() {
        building.setTimerTotalTime(value);
    }
}
