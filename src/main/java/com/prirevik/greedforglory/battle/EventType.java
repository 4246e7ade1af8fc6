/*
 * A single constant, NEXT_BUILDER_EVENT, so its ordinal is 0.
 */
package com.prirevik.greedforglory.battle;

/** A one-time event a player's account records as completed. */
public enum EventType {
    NEXT_BUILDER_EVENT;
}
