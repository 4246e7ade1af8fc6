/*
 * Writes the captured unit type back into World.researchUnit when run; a captured null is written
 * back as null.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.prirevik.greedforglory.battle.UnitType;

/**
 * Runnable that puts back the world's previous unit under research.
 */
class ModeRunnable implements Runnable {
    final World world;
    final UnitType value;

    ModeRunnable(World world, UnitType value) {
        this.world = world;
        this.value = value;
    }

    @Override
    public void run() {
        world.researchUnit = value;
    }
}
