/*
 * Column keys for per-projectile stats, used only within this package.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

/**
 * Columns of projectilestats.tab, one value per projectile type.
 */
enum ProjectileStat {
    MIN_LAUNCH_SPEED, MAX_LAUNCH_SPEED, MIN_LAUNCH_ANGLE, MAX_LAUNCH_ANGLE, GRAVITY, HOMING, TEXTURE, MODEL
}
