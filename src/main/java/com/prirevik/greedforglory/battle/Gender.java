package com.prirevik.greedforglory.battle;

/** Gender of the player's avatar. */
public enum Gender {
    /**
     * Gender travels as an ordinal (BattleLogs), and an unknown ordinal reads as DEFAULT, so
     * DEFAULT stays first.
     */
    DEFAULT, FEMALE;
}
