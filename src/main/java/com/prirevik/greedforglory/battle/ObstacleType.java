/*
 * Names each kind of village obstacle. ObstacleDataMessage reads and writes one of these through
 * GruntIO.readEnum and writeEnum, so this list is shared by both ends of that message.
 */
package com.prirevik.greedforglory.battle;

/** An obstacle on the village map: scenery to clear, rubble, or a treasure spot. */
public enum ObstacleType {
    /**
     * A treasure map marker carries its obstacle type as an ordinal (TreasureMapMarker), so the
     * order is part of that format.
     */
    BUSH,
    ROCK_1,
    ROCK_2,
    ROCK_3,
    STUMP_1,
    STUMP_2,
    TREE_1,
    TREE_2,
    TREE_3,
    FIRE_HOLE,
    RUBBLE_2X2,
    RUBBLE_3X3,
    PRESENT,
    RESTART_PRESENT,
    TREASURE_CHEST,
    TREASURE_X_SMALL,
    TREASURE_X_MEDIUM,
    TREASURE_X_LARGE;
}
