/*
 * Stores the trap in the world's trap map under its wall's building id, replacing anything kept
 * under that id, then has the world refresh its traps.
 */
package com.prirevik.greedforglory.kw.game.entity;

/**
 * Runnable that puts a removed trap back into the world.
 */
class RemoveTrapRunnable implements Runnable {
    final World world;
    final Trap trap;

    RemoveTrapRunnable(World world, Trap trap) {
        this.world = world;
        this.trap = trap;
    }

    @Override
    public void run() {
        world.traps.put(trap.getBuildingId(), trap);
        world.refreshTraps();
    }
}
