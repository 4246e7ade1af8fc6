/*
 * Ties a scroll pane to its battle log window, so that any scroll hides the window's action menu.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.gdx.ui.CustomScrollPane;

/** The scroll pane of a battle log window's attack log: scrolling it closes the row menu. */
class OffenseLogScrollPane extends CustomScrollPane {
    final BattleLogWindow window;

    OffenseLogScrollPane(BattleLogWindow window, Table table, ScrollPaneStyle style) {
        super(table, style);
        this.window = window;
    }

    @Override
    protected void onScrolled() {
        // window is still null while the super constructor runs, so a scroll callback arriving
        // then is ignored.
        if (this.window != null && this.window.actionMenu != null) {
            this.window.actionMenu.setVisible(false);
        }
    }
}
