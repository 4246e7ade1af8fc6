/*
 * Seven league tiers, declared from COPPER up to TOP_DIAMOND.
 */
package com.prirevik.greedforglory.battle;

/** A league of the player rankings, lowest first. */
public enum LeagueTier {
    COPPER, BRONZE, SILVER, GOLD, PLATINUM, DIAMOND, TOP_DIAMOND;
}
