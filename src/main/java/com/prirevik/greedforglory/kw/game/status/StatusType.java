/*
 * Kinds of status effect; StatusEffects.create gives POISON, ICE, FEAR and HOT_OIL their own
 * classes.
 */
package com.prirevik.greedforglory.kw.game.status;

public enum StatusType {

    POISON,
    ICE,
    HOT_OIL,
    FEAR,

    FOG,
    RUST,
    FURY,
    SCOUT,

    BLOODLUST,

    FIREBALL_COOLDOWN,
    SHOCKWAVE_COOLDOWN,
    DRUID_DISABLE,

    RAM,

    MARTYR_FLIGHT,
    MARTYR_DESCENT,

}
