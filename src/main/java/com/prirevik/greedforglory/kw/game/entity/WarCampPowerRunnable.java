/*
 * Holds a world and a value captured at construction, and writes that value straight into
 * warCampPower when run.
 */
package com.prirevik.greedforglory.kw.game.entity;

/**
 * Runnable that puts back the world's previous war camp housing.
 */
class WarCampPowerRunnable implements Runnable {
    final World world;
    final int value;

    WarCampPowerRunnable(World world, int value) {
        this.world = world;
        this.value = value;
    }

    @Override
    public void run() {
        world.warCampPower = value;
    }
}
