/*
 * Level names in order, so each constant's number is its position; adding or reordering constants
 * shifts every level number.
 */
package com.prirevik.greedforglory.kw.game.data;

/**
 * A level by name: the row names of the per-level tables and the column names of
 * buildinglimits.tab.
 */
public enum Level2 {
    ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, ELEVEN, TWELVE, THIRTEEN, FOURTEEN, FIFTEEN, SIXTEEN;

    /** The level number, 0 for ZERO (a ruined castle) up to 16 for SIXTEEN. */
    public int getLevel() {
        return ordinal();
    }
}
