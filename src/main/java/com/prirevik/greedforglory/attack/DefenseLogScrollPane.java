/*
 * Ties a CustomScrollPane to a BattleLogWindow so that every scroll hides the window's action
 * menu. onScrolled first checks for a missing window or menu, so scrolling before the menu exists
 * does nothing.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.gdx.ui.CustomScrollPane;

/** The scroll pane of a battle log window's defense log: scrolling it closes the row menu. */
class DefenseLogScrollPane extends CustomScrollPane {
    final BattleLogWindow window;

    DefenseLogScrollPane(BattleLogWindow window, Table table, ScrollPaneStyle style) {
        super(table, style);
        this.window = window;
    }

    @Override
    protected void onScrolled() {
        if (this.window != null && this.window.actionMenu != null) {
            this.window.actionMenu.setVisible(false);
        }
    }
}
