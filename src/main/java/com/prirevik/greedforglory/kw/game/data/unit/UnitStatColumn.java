package com.prirevik.greedforglory.kw.game.data.unit;

/**
 * Columns of unitstats.tab, one value per unit type.
 */
enum UnitStatColumn {
    PREFERRED_TARGET, PREFERRED_BONUS, ATTACK_TYPE, ATTACK_LOC, SPLASH_RADIUS, HOUSING_SPACE, TRAINING_TIME, MOVE_SPEED,
    ATTACK_SPEED, BARRACKS_LEVEL, RANGE, PROJECTILE
}
