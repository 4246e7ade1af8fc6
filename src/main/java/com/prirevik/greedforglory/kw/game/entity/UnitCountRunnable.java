/*
 * When run, restores a unit type's entry in the world's unitLevels map to the level captured at
 * construction.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.prirevik.greedforglory.battle.UnitType;

/**
 * Runnable that puts back a unit type's previous level (none: the default).
 */
class UnitCountRunnable implements Runnable {
    final World world;
    final UnitType type;
    final Integer level;

    UnitCountRunnable(World world, UnitType type, Integer level) {
        this.world = world;
        this.type = type;
        this.level = level;
    }

    @Override
    public void run() {
        // A null level means the type had no entry, so the entry is removed rather than storing
        // null, which leaves the type at its default.
        if (level == null) {
            world.unitLevels.remove(type);
        } else {
            world.unitLevels.put(type, level);
        }
    }
}
