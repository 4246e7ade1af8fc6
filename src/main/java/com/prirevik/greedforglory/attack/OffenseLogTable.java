/*
 * Builds a battle log window's attack list from its offenseLogs in stored order, one row per
 * record, each wired to the shared row-action listener and to the window's entryClickListener; the
 * rows are made once here.
 */
package com.prirevik.greedforglory.attack;

import com.prirevik.greedforglory.battle.AttackRecord;
import com.prirevik.greedforglory.assets.UiScale;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * The attack log of a battle log window: one BattleLogAttackRow per attack the window's player
 * made, newest first as the server lists them. Row actions go to the listener, a tap on a row to
 * the window.
 */
class OffenseLogTable extends Table {

    OffenseLogTable(BattleLogWindow window, RowActionListener listener) {
        top();
        // The viewer's id is read once and given to every row, along with isSelf.
        long playerId = window.cityBuilder.getPlayerData().getId();
        for (AttackRecord entry : window.offenseLogs) {
            BattleLogAttackRow row = new BattleLogAttackRow(window.assets, entry, window.isSelf, playerId);
            row.setListener(listener);
            row.addListener(window.entryClickListener);
            add(row).expandX().fillX().padBottom(UiScale.scale(5f));
            // Ends the table row so the next record stacks below this one.
            row();
        }
    }
}
