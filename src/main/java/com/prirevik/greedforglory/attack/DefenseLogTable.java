/*
 * Builds a battle log window's defense list from its defenseLogs in stored order, one row per
 * record, each wired to the shared row-action listener and to the window's entryClickListener; the
 * rows are made once here, so a changed list needs a new table.
 */
package com.prirevik.greedforglory.attack;

import com.prirevik.greedforglory.battle.AttackRecord;
import com.prirevik.greedforglory.assets.UiScale;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * The defense log of a battle log window: one BattleLogRevengeRow per attack on the window's
 * player, newest first as the server lists them. Row actions go to the listener, a tap on a row
 * to the window.
 */
class DefenseLogTable extends Table {

    DefenseLogTable(BattleLogWindow window, RowActionListener listener) {
        top();
        long playerId = window.cityBuilder.getPlayerData().getId();
        for (AttackRecord entry : window.defenseLogs) {
            BattleLogRevengeRow row = new BattleLogRevengeRow(window.assets, entry, window.isSelf, playerId);
            row.setListener(listener);
            row.addListener(window.entryClickListener);
            add(row).expandX().fillX().padBottom(UiScale.scale(5f));
            // Ends the table row so the next record stacks below this one instead of beside it.
            row();
        }
    }
}
