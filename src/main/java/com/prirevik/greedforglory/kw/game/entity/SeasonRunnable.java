/*
 * Writes a captured trap type back into the world's researchTrap field when run. Whatever value
 * was captured, null included, is stored as it is.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.prirevik.greedforglory.battle.TrapType;

/**
 * Runnable that puts back the world's previous trap under research.
 */
class SeasonRunnable implements Runnable {
    final World world;
    final TrapType value;

    SeasonRunnable(World world, TrapType value) {
        this.world = world;
        this.value = value;
    }

    @Override
    public void run() {
        world.researchTrap = value;
    }
}
