/*
 * Undo step that removes a unit from the world and takes its housing back off totalUnitPower.
 */
package com.prirevik.greedforglory.kw.game.entity;

/**
 * Runnable that takes an added unit and its housing back out of the world.
 */
class AddUnitRunnable implements Runnable {
    final World world;
    final int housing;
    final Unit unit;

    AddUnitRunnable(World world, int housing, Unit unit) {
        this.world = world;
        this.housing = housing;
        this.unit = unit;
    }

    @Override
    public void run() {
        // Removed by identity. E.g. a power of 40 and housing of 5 leave 35.
        world.units.removeValue(unit, true);
        world.totalUnitPower -= housing;
    }
}
