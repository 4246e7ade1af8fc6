/*
 * Handles the answer to a chat-silence input dialog: on a yes it parses the typed text as minutes,
 * sends a silence message for the stored player over the app's network and shows a notice, then
 * dismisses the dialog.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.attack.InputDialog;
import com.prirevik.greedforglory.attack.ResultCallback;
import com.prirevik.greedforglory.battle.ChatSilenceMessage;
import com.prirevik.greedforglory.kw.CityBuilder;

final class ChatSilenceListener implements ResultCallback {
	final InputDialog dialog;
	final long playerId;
	final CityBuilder app;
	ChatSilenceListener(InputDialog input, long playerId, CityBuilder app) {
		this.dialog = input;
		this.playerId = playerId;
		this.app = app;
	}

	@Override
	public void onResult(boolean yes) {
    	if(yes) {
    		try {
    			// Non-numeric text throws NumberFormatException, which is swallowed, so nothing is
    			// sent or shown and the dialog still closes below.
    			int minutes = Integer.parseInt(dialog.getText());
    			ChatSilenceMessage msg = new ChatSilenceMessage();
    			msg.playerId = playerId;
    			msg.durationMinutes = minutes;
    			app.getNetwork().send(msg);
    			ErrorPopup.show(playerId+" chat silenced for: "+minutes, false);
    		}
    		catch(NumberFormatException nfe) {}
    	}
    	dialog.dismiss();
	}
}
