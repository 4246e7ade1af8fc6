/*
 * Running it writes the value captured at construction straight into World.barracksLevel, so a
 * second run repeats the same write.
 */
package com.prirevik.greedforglory.kw.game.entity;

/**
 * Runnable that puts back the world's previous barracks level.
 */
class BarracksLevelRunnable implements Runnable {
    final World world;
    final int value;

    BarracksLevelRunnable(World world, int value) {
        this.world = world;
        this.value = value;
    }

    @Override
    public void run() {
        world.barracksLevel = value;
    }
}
