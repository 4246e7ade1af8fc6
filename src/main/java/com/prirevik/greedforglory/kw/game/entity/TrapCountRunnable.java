/*
 * When run, restores a trap type's entry in the world's trapLevels map to the level captured at
 * construction.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.prirevik.greedforglory.battle.TrapType;

/**
 * Runnable that puts back a trap type's previous level (none: the default).
 */
class TrapCountRunnable implements Runnable {
    final World world;
    final TrapType type;
    final Integer level;

    TrapCountRunnable(World world, TrapType type, Integer level) {
        this.world = world;
        this.type = type;
        this.level = level;
    }

    @Override
    public void run() {
        // A null level means the type had no entry, so the entry is removed rather than storing
        // null, which leaves the type at its default.
        if (level == null) {
            world.trapLevels.remove(type);
        } else {
            world.trapLevels.put(type, level);
        }
    }
}
