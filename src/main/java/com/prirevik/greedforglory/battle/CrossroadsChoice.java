/*
 * Constants ONE to SIX in order, so ordinal() is one less than the count: TWO gives 1.
 */
package com.prirevik.greedforglory.battle;

/** How many ways a crossroads offers to choose from. */
public enum CrossroadsChoice {
    ONE, TWO, THREE, FOUR, FIVE, SIX;
}
