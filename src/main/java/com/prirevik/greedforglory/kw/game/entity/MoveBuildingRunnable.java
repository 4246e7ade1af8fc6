/*
 * Sets the building's logical and world positions to the captured vector, then removes it from the
 * terrain and places it again, so the terrain's record of it follows the restored spot. The vector
 * is held by reference, not copied.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.badlogic.gdx.math.Vector3;

/**
 * Runnable that moves a building back to where it was placed before.
 */
class MoveBuildingRunnable implements Runnable {
    final World world;
    final Building building;
    final Vector3 position;

    MoveBuildingRunnable(World world, Building building, Vector3 position) {
        this.world = world;
        this.building = building;
        this.position = position;
    }

    @Override
    public void run() {
        building.setPosition(position);
        building.setWorldPosition(position);
        world.terrain.remove(building);
        world.terrain.place(building, false);
    }
}
