/*
 * Names six trap attributes as enum constants, with no behaviour attached.
 */
package com.prirevik.greedforglory.kw.game.data.trap;

enum TrapAttribute {
    KEEP_LEVEL, SUPPLY, AMMO, TRIGGER_RADIUS, SPLASH_RADIUS, ATTACK_TARGET
}
