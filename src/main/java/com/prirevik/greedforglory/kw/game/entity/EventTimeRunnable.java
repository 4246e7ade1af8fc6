/*
 * Running it writes the captured time straight back into World.researchEndTime; a second run
 * repeats the same write.
 */
package com.prirevik.greedforglory.kw.game.entity;

/**
 * Runnable that puts back the world's previous research end time.
 */
class EventTimeRunnable implements Runnable {
    final World world;
    final long value;

    EventTimeRunnable(World world, long value) {
        this.world = world;
        this.value = value;
    }

    @Override
    public void run() {
        world.researchEndTime = value;
    }
}
