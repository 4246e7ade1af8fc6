/*
 * Forwards a change event on the revenge button to the row's RowActionListener as a REVENGE
 * action.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class RevengeClickListener extends ChangeListener {
    final BattleLogRevengeRow owner;
    RevengeClickListener(BattleLogRevengeRow owner) {
        this.owner = owner;
    }

    public void changed(ChangeEvent event, Actor actor) {
        // Reads owner.entry at event time, so after setEntry the new record is reported. It does
        // nothing while no listener is set.
        if (this.owner.listener != null)
            this.owner.listener.onAction(RowAction.REVENGE, this.owner.entry);
    }
}
