/*
 * Declared from no rank up to the highest, so ordinal order follows standing.
 */
package com.prirevik.greedforglory.kw.battle.messages;

/** A player's standing in the kingdom: none outside one, a member, or the kingdom's ruler. */
public enum KingdomRank {
    NONE, MEMBER, RULER;
}
