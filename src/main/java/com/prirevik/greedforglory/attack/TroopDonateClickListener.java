/*
 * On each change event from the card's button, asks the handler to donate this troop. Only when
 * tryDonate returns true does the card lower its remaining count by one and raise its donated
 * count by one. Going through the setters refreshes the labels and the button state, so the button
 * disables itself once the remaining count reaches 0.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class TroopDonateClickListener extends ChangeListener {
	final TroopDonateCard card;

	TroopDonateClickListener(TroopDonateCard card) {
		this.card = card;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		if (card.donateHandler.tryDonate(card.troop)) {
			card.setDonatesLeft(card.donatesLeft - 1);
			card.setDonated(card.donated + 1);
		}
	}
}
