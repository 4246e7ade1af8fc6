package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class DonateRowClickListener extends ChangeListener {
	final DonateRow row;

	DonateRowClickListener(DonateRow row) {
		this.row = row;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// A row built with a null listener ignores presses. The player id is read at press time.
		if (row.listener != null) {
			row.listener.onDonate(row.playerId);
		}
	}
}
