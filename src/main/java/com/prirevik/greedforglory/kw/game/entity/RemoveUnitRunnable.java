/*
 * Adds the captured unit back to the world's unit list and adds its housing to totalUnitPower, so
 * the list and the total change together.
 */
package com.prirevik.greedforglory.kw.game.entity;

/**
 * Runnable that puts a removed unit and its housing back into the world.
 */
class RemoveUnitRunnable implements Runnable {
    final World world;
    final int housing;
    final Unit unit;

    RemoveUnitRunnable(World world, int housing, Unit unit) {
        this.world = world;
        this.housing = housing;
        this.unit = unit;
    }

    @Override
    public void run() {
        world.units.add(unit);
        world.totalUnitPower += housing;
    }
}
