/*
 * Tag carried by the EffectPairEvent that Trap.setLevel dispatches after the trap is spawned.
 */
package com.prirevik.greedforglory.kw.game.entity;

public enum TrapEventType {
    LEVEL
}
