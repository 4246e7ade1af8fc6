/*
 * Currencies; ResourceUpdateMessage carries one, defaulting to GOLD.
 */
package com.prirevik.greedforglory.battle;

/** A currency a player holds and spends. */
public enum ResourceType {
    GOLD, IRON, DIAMONDS, KEYS;
}
