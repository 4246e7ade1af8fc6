/*
 * Undo step for adding a building: running it has the world discard that building.
 */
package com.prirevik.greedforglory.kw.game.entity;

/**
 * Runnable that takes an added building back out of the world.
 */
class AddBuildingRunnable implements Runnable {
    final World world;
    final Building building;

    AddBuildingRunnable(World world, Building building) {
        this.world = world;
        this.building = building;
    }

    @Override
    public void run() {
        world.discardBuilding(building);
    }
}
