/*
 * Kinds of trap; SpawnMessage carries one, defaulting to DEFAULT.
 */
package com.prirevik.greedforglory.battle;

/** A kind of trap a player can place. */
public enum TrapType {
    DEFAULT, SPIKE, SNAP_VINES, HOT_OIL, FLARE, SCARECROW;
}
