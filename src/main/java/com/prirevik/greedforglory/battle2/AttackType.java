/*
 * Names the four kinds of world screen, each marked by whether units fight in it.
 */
package com.prirevik.greedforglory.battle2;

/** What a world screen shows: the player's own village, a visit, or a battle. */
public enum AttackType {
    /** The player's own village, where the player builds. */
    BUILD(false),
    /** Another player's village, looked at. */
    VISIT(false),
    /** A battle against another player's village. */
    ATTACK(true),
    /** A campaign battle. */
    SINGLE_PLAYER_ATTACK(true);

    /**
     * Fixed per constant: true only for ATTACK and SINGLE_PLAYER_ATTACK.
     */
    private final boolean battle;

    AttackType(boolean battle) {
        this.battle = battle;
    }

    /** The stage a battle of this kind starts at: 0, no star won yet; other kinds have none (-1). */
    public int getStage() {
        // So BUILD and VISIT give -1, and both battle kinds give 0.
        return this.battle ? 0 : -1;
    }

    /** Whether units fight: battle views for units, no economy state, units start where they stand. */
    public boolean isBattle() {
        return this.battle;
    }
}
