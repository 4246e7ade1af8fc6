/*
 * Undo step for adding a trap: it removes the trap from the world's traps by building id, then
 * refreshes them.
 */
package com.prirevik.greedforglory.kw.game.entity;

/**
 * Runnable that takes an added trap back out of the world.
 */
class AddTrapRunnable implements Runnable {
    final World world;
    final Trap2 trap;

    AddTrapRunnable(World world, Trap2 trap) {
        this.world = world;
        this.trap = trap;
    }

    @Override
    public void run() {
        // The key is the trap's building id, not the trap object.
        world.traps.remove(trap.getBuildingId());
        world.refreshTraps();
    }
}
