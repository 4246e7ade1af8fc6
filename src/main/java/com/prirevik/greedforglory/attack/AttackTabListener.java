/*
 * Reacts to the attack tab's change events and acts only when the tab becomes checked. It swaps
 * which log scroll pane is visible and closes the row menu.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/** Shows a battle log window's attack log when its attack tab gets checked, and closes the row menu. */
class AttackTabListener extends ChangeListener {
    final BattleLogWindow window;

    AttackTabListener(BattleLogWindow window) {
        this.window = window;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // A change event fires on unchecking too, for example when the other tab takes the group;
        // this check ignores that case.
        if (this.window.attackTab.isChecked()) {
            this.window.offenseScroll.setVisible(true);
            this.window.defenseScroll.setVisible(false);
            // The open menu belongs to a row in the log now hidden, so it is closed.
            this.window.actionMenu.setVisible(false);
        }
    }
}
