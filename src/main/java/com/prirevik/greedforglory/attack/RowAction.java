package com.prirevik.greedforglory.attack;

/** What the player asks of a battle log row. */
public enum RowAction {
    /** A friendly battle against the row's village. */
    SPAR,
    /** Watch the battle's replay. */
    REPLAY,
    /** Attack back the player who attacked. */
    REVENGE
}
