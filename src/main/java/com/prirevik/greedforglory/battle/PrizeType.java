/*
 * Lists the kinds of prize a treasure chest reward can carry, from resources and boosts to
 * capacity extensions, with NONE declared first.
 */
package com.prirevik.greedforglory.battle;

/** What a treasure chest reward gives. */
public enum PrizeType {
    NONE,
    GOLD,
    IRON,
    KEYS,
    DIAMONDS,
    BOOST_BARRACKS,
    BOOST_MINE,
    BOOST_QUARRY,
    TREASURE_MAP,
    OVERGROW,
    MERCENARIES,
    SPEED_UP_BUILDING,
    SPEED_UP_RESEARCH,
    UPGRADE_WALL,
    EXTEND_SHIELD,
    EXTRA_WALL_CAPACITY,
    EXTRA_ARMY_CAPACITY,
    EXTRA_TRAP_CAPACITY;
}
