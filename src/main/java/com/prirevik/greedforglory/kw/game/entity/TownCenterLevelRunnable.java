/*
 * Holds a world and a level captured at construction, and writes that level straight into
 * townCenterLevel when run.
 */
package com.prirevik.greedforglory.kw.game.entity;

/**
 * Runnable that puts back the world's previous town center level.
 */
class TownCenterLevelRunnable implements Runnable {
    final World world;
    final int value;

    TownCenterLevelRunnable(World world, int value) {
        this.world = world;
        this.value = value;
    }

    @Override
    public void run() {
        world.townCenterLevel = value;
    }
}
