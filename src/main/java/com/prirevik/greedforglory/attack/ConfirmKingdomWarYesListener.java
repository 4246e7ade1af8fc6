/*
 * Handles YES in ConfirmKingdomWarPopup. It sends a KingdomWarRequest, closes the popup, performs
 * the app's back action and shows the localized queued message right away.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.battle.KingdomWarRequest;

class ConfirmKingdomWarYesListener extends ChangeListener {
	
	final ConfirmKingdomWarPopup owner;

	ConfirmKingdomWarYesListener(ConfirmKingdomWarPopup owner) {
		this.owner = owner;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		this.owner.game.getNetwork().send(new KingdomWarRequest());
		this.owner.close();
		this.owner.game.handleBack();
		ErrorPopup.show(Localizer.getGenericText("KINGDOM_ADDED_TO_QUEUE"), false);
	}
}
