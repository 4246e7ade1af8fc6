package com.prirevik.greedforglory.kw.game.data.unit;

/**
 * Unit attack types.
 *
 */
public enum AttackType {
    /**
     * Names must match the ATTACK_TYPE cells of unitstats.tab, which are parsed with valueOf.
     */
    NONE, MELEE, RANGED, SPLASH, HEAL;
}
