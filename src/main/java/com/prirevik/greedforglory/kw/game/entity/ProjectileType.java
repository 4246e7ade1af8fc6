/*
 * Lists the projectile kinds a Projectile can carry, with NONE first at ordinal 0; inserting
 * entries shifts the ordinals of later ones.
 */
package com.prirevik.greedforglory.kw.game.entity;

public enum ProjectileType {
    NONE,
    ARCHER_ARROW,
    ARCHER_TOWER_ARROW,
    ARCHER_ARROW_HIGH,
    BALLISTA_ARROW,
    TREBUCHET_STONE,
    WIZARD_ROCKET,
    WIZARD_SPELL,
    HEALER_SPELL,
    GRIFFIN_RIDER_BOMB,
    DRAGON_FIRE,
    POISON_DART,
    ICE_PROJECTILE,
    SHOCKWAVE,
    LIGHTNING_FIRE,
    DRUID_VINE,
    BAT_SPIT,
    ;
}
