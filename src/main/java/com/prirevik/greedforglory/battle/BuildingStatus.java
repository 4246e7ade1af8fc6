/*
 * Three release states; their declaration order fixes each constant's ordinal.
 */
package com.prirevik.greedforglory.battle;

/** Release state of an expansion pack, in the order a pack goes through them. */
public enum BuildingStatus {
    UPCOMING, ACTIVE, RETIRED;
}
