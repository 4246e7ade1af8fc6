/*
 * Handles a donate tap by sending a morale donation for the chosen player, then mirroring it
 * locally when allowed. The list is refreshed afterwards so the rows rebind.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.DonateListener;
import com.prirevik.greedforglory.battle.DonateMoraleMessage;
import com.prirevik.greedforglory.battle.PlayerWarSummaryMessage;

class WarDonateCallback implements DonateListener {

	final WarDonateScreen screen;

	WarDonateCallback( WarDonateScreen s ) {
		this.screen = s;
	}

	@Override
	public void onDonate( long playerId ) {
		DonateMoraleMessage msg = new DonateMoraleMessage();
		msg.playerId = playerId;
		this.screen.cityBuilder.getNetwork().send( msg );
		for ( PlayerWarSummaryMessage player : this.screen.warInfo.players ) {
			if ( player.id.longValue() != playerId ) {
				continue;
			}
			// The local update only happens below 16 donations with at least one free troop. For
			// example, with 3 troops and a count of 15, it leaves 2 troops and a count of 16.
			// After that, further taps still send the message but change nothing locally.
			if ( player.donateCount.intValue() < 16 && this.screen.cityBuilder.getPlayerData().getTroopsAvailable() > 0 ) {
				this.screen.cityBuilder.getPlayerData().setTroopsAvailable( this.screen.cityBuilder.getPlayerData().getTroopsAvailable() - 1 );
				this.screen.donateWidget.setDonateState( this.screen.cityBuilder.getPlayerData().getTroopsAvailable(), 0 );
				player.donateCount++;
			}
			break;
		}
		this.screen.listView.notifyDataSetChanged();
	}

}
