/*
 * Callback that activates the dragons expansion booster through the popup's app, using the
 * cityOfDragons id.
 */
package com.prirevik.greedforglory.attack;

import com.prirevik.greedforglory.game.barracks.Kingdoms;

class BoosterDragonsPopupAction implements ActionCallback {
	
	final BoosterDragonsPopup owner;

	BoosterDragonsPopupAction(BoosterDragonsPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onAction() {
		this.owner.app.activateBooster(Kingdoms.cityOfDragons.id);
	}
}
