/*
 * Enumerates every unit kind: the player's troops from KNIGHT to MARTYR, the two flags, then ORC,
 * the villagers and the builders; maps such as WorldDataMessage's unit counts and research levels
 * key on these constants.
 */
package com.prirevik.greedforglory.battle;

/** A kind of unit: the player's troops, the deploy flags, and the villagers, builders and orcs. */
public enum UnitType {
    /**
     * Unit types travel as ordinals (BattleLogs, treasure mercenary rewards), and an unknown
     * ordinal reads as DEFAULT, so DEFAULT stays first and the order is part of the format. The
     * battle log and research lists show the troops in this order.
     */
    DEFAULT,
    KNIGHT,
    ELVEN_ARCHER,
    HALFLING,
    BRUTE,
    WIZARD,
    GOBLIN_MANIAC,
    GRIFFIN,
    HEALER,
    DRAGON,
    YETI,
    VAMPIRE,
    PHANTOM,
    FIRE_DEMON,
    DRUID,
    STONE_GOLEM,
    BAT,
    RAM,
    MARTYR,
    MERC_FLAG,
    KINGDOM_FLAG,
    ORC,
    VILLAGER,
    BUILDER,
    KINGDOM_BUILDER;
}
