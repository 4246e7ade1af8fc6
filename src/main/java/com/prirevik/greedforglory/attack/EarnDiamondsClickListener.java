/*
 * Forwards a change event from the card's frame to the card's listener, which is read at event
 * time. The event is ignored when no listener is set.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class EarnDiamondsClickListener extends ChangeListener {
	final EarnDiamondsCard card;

	EarnDiamondsClickListener(EarnDiamondsCard card) {
		this.card = card;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		if (card.listener != null)
			card.listener.onEarnDiamondsClicked();
	}
}
