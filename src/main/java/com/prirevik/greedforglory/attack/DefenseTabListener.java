/*
 * Switches a battle log window to its defense list; it reacts only when the defense tab is
 * checked, so the change event of the tab being unchecked does nothing here.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/** Shows a battle log window's defense log when its defense tab gets checked, and closes the row menu. */
class DefenseTabListener extends ChangeListener {
    final BattleLogWindow window;

    DefenseTabListener(BattleLogWindow window) {
        this.window = window;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (this.window.defenseTab.isChecked()) {
            this.window.defenseScroll.setVisible(true);
            this.window.offenseScroll.setVisible(false);
            // The row menu is hidden as well, so no open menu is left over the swapped list.
            this.window.actionMenu.setVisible(false);
        }
    }
}
