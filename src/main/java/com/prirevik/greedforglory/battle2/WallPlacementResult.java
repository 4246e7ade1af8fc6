/*
 * Possible outcomes of a wall placement attempt, one constant per case.
 */
package com.prirevik.greedforglory.battle2;

public enum WallPlacementResult {
    ADDED_WALL,
    INSIDE_BOUNDS,
    OUTSIDE_BOUNDS,
    INVALID_SPOT,
    NO_WALLS_LEFT,
    INVALID_BUILDING
}
