/*
 * Reacts to a kick confirmation dialog: a yes sends a kick-from-kingdom message for the stored
 * player through the app's network, and either answer then closes the dialog.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.attack.ConfirmDialog;
import com.prirevik.greedforglory.attack.ResultCallback;
import com.prirevik.greedforglory.battle.KickFromKingdomMessage;
import com.prirevik.greedforglory.kw.CityBuilder;

final class KickConfirmListener implements ResultCallback {
	final long playerId;
	final CityBuilder app;
	final ConfirmDialog dialog;

	KickConfirmListener(long playerId, CityBuilder app, ConfirmDialog dialog) {
		this.playerId = playerId;
		this.app = app;
		this.dialog = dialog;
	}

	@Override
	public void onResult(boolean yes) {
        if (yes) {
			KickFromKingdomMessage msg = new KickFromKingdomMessage();
			msg.playerId = playerId;
            app.getNetwork().send(msg);
        }

        // Dismissal runs for both answers, so the dialog closes after any choice.
        dialog.dismiss();
	}
}
