/*
 * Keeps a world and a building, and when run hands the building to the world's addBuilding, so the
 * world's own adding logic applies.
 */
package com.prirevik.greedforglory.kw.game.entity;

/**
 * Runnable that puts a removed building back into the world.
 */
class RemoveBuildingRunnable implements Runnable {
    final World world;
    final Building building;

    RemoveBuildingRunnable(World world, Building building) {
        this.world = world;
        this.building = building;
    }

    @Override
    public void run() {
        world.addBuilding(building);
    }
}
