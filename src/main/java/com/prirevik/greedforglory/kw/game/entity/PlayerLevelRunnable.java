/*
 * Holds a world and a player level captured at construction, and writes that level straight into
 * the world's field when run.
 */
package com.prirevik.greedforglory.kw.game.entity;

/**
 * Runnable that puts back the world's previous player level.
 */
class PlayerLevelRunnable implements Runnable {
    final World world;
    final int value;

    PlayerLevelRunnable(World world, int value) {
        this.world = world;
        this.value = value;
    }

    @Override
    public void run() {
        world.playerLevel = value;
    }
}
