/*
 * Handles the attack button on the multiplayer battle menu. It first checks that the owner's army
 * has units it can use, and shows a localized error if it has none. A player who has shield time
 * left and at least three troops must confirm in a dialog before the attack starts. Every other
 * case starts the attack straight away through `MultiplayerBattleMenu.startAttack()`.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class AttackChangeListener extends ChangeListener {

	final MultiplayerBattleMenu owner;

	AttackChangeListener(MultiplayerBattleMenu owner) {
		this.owner = owner;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// With no usable units the listener only shows the error popup, so neither `startAttack()`
		// nor the shield dialog is reached.
		if (!this.owner.hasAvailableUnits(this.owner.army)) {
			String errorMessage = com.prirevik.greedforglory.assets.ErrorCodes.Messages.getMessage(com.prirevik.greedforglory.assets.Localizer.getCurrentLanguage(),
					com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode.NO_AVAILABLE_UNITS);
			com.prirevik.greedforglory.attack.ErrorPopup.showError(errorMessage, false);
		} else if (this.owner.cityBuilder.getPlayerData().getShieldTimeRemaining() > 0L && this.owner.army.getTroopCount() >= 3) {
			// Attacking while shielded needs a confirmation first
			String info = com.prirevik.greedforglory.assets.Localizer.getGenericText("ATTACK_DISABLE_SHIELD_INFO");
			final com.prirevik.greedforglory.attack.ConfirmDialog popup = new com.prirevik.greedforglory.attack.ConfirmDialog(this.owner.cityBuilder,
					com.prirevik.greedforglory.assets.Localizer.getGenericText("ATTACK_DISABLE_SHIELD_TITLE"), this.owner.skin, "popup_info", info);
			popup.setListener(new com.prirevik.greedforglory.attack.ResultCallback() {
				@Override
				public void onResult(boolean z) {
					if (z) {
						AttackChangeListener.this.owner.startAttack();
					}
					// The dialog is dismissed whatever the answer is. A "no" simply closes it,
					// leaving the shield and the army untouched.
					popup.dismiss();
				}
			});
			popup.show(this.owner.cityBuilder.getStage());
		} else {
			this.owner.startAttack();
		}
	}
}
