/*
 * Resolves a spar request from the row menu to an AttackRecord. It uses the record the menu
 * carried, or else scans the window's defense or offense list for the row's player and time. It
 * passes the record to BattleLogWindow.tryStartBattle. When no record is found, nothing happens.
 */
package com.prirevik.greedforglory.attack;

import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.battle.AttackRecord;

import java.util.List;

/**
 * Carries out the battle log's row menu: a spar starts (through the cooldown check) against the
 * player of the row's record; without a record from the menu, the record of the log with the
 * row's player and time.
 */
class ActionMenuHandler implements ActionMenuListener {
    final BattleLogWindow window;
    final AssetManager2 assets;

    ActionMenuHandler(BattleLogWindow window, AssetManager2 assets) {
        this.window = window;
        this.assets = assets;
    }

    @Override
    public void onSpar(long targetId, long time, AttackRecord entry, boolean defense) {
        // Example: entry null, defense true, targetId 42, time 1000 means it searches defenseLogs
        // for a record with attackerId 42 and a battleDate of 1000 ms.
        AttackRecord record = entry != null ? entry : find(defense ? this.window.defenseLogs : this.window.offenseLogs, targetId, time, defense);
        if (record != null) {
            this.window.tryStartBattle(record);
        }
    }

    /** The record whose row shows the player and time: the attacker in the defense log, else the defender. */
    private static AttackRecord find(List<AttackRecord> logs, long targetId, long time, boolean defense) {
        // A linear scan that returns the first match, so duplicate rows resolve to the earlier
        // record in the list.
        for (AttackRecord record : logs) {
            long player = defense ? record.attackerId : record.defenderId;
            // Compares times to the exact millisecond, so the time must come from the same
            // battleDate the row shows (see getEntryTime in the row bases).
            if (player == targetId && record.battleDate.getTime() == time) {
                return record;
            }
        }
        return null;
    }
}
