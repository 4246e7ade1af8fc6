/*
 * Reads the owner's listener and entry at press time rather than at construction, so later changes
 * to either are picked up; with no listener the press is dropped.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/** Forwards a press of a battle log row's replay button to the row's listener, with its current entry. */
class ReplayClickListener extends ChangeListener {
    final BattleLogRowBase owner;

    ReplayClickListener(BattleLogRowBase owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (this.owner.listener != null) {
            this.owner.listener.onAction(RowAction.REPLAY, this.owner.entry);
        }
    }
}
