/*
 * Change listener for the NO button of ConfirmKingdomWarPopup; it only closes the popup and sends
 * nothing.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ConfirmKingdomWarNoListener extends ChangeListener {
	
	final ConfirmKingdomWarPopup owner;

	ConfirmKingdomWarNoListener(ConfirmKingdomWarPopup owner) {
		this.owner = owner;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		owner.close();
	}
}
