package com.prirevik.greedforglory.attack;

import com.prirevik.greedforglory.battle.AttackRecord;

/** What the battle log's row menu asks for. */
interface ActionMenuListener {
    /**
     * A spar against the player of the row: the id and time the row shows, its record when the
     * menu was given one, and whether the row is in the defense log.
     */
    void onSpar(long targetId, long time, AttackRecord entry, boolean defense);
}
