/*
 * Feeds the donate list from the screen's current war summary, with one DonateRow per player in
 * the chosen kingdom. Rows are reused when the list offers a recycled view, and every row shares
 * the same donate callback.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.common.ui.list.ListAdapter;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.attack.DonateListener;
import com.prirevik.greedforglory.attack.DonateRow;
import com.prirevik.greedforglory.battle.PlayerWarSummaryMessage;

class WarDonateAdapter extends ListAdapter {

	final WarDonateScreen screen;
	final DonateListener listener;

	WarDonateAdapter( WarDonateScreen s, DonateListener callback ) {
		this.screen = s;
		this.listener = callback;
	}

	@Override
	public WidgetGroup obtainView( int pos, WidgetGroup recycled ) {
		// A recycled view is assumed to be a DonateRow, and bindView casts it back on that basis.
		return recycled == null ? new DonateRow( this.screen.uiSkin, this.listener ) : recycled;
	}

	@Override
	public void bindView( int pos, WidgetGroup viewToUpdate ) {
		PlayerWarSummaryMessage entry = this.screen.warInfo.players.get( pos );
		DonateRow widget = (DonateRow) viewToUpdate;
		widget.setTitle( entry.title );
		widget.setIcon( entry.icon );
		widget.setTroopCapacity( entry.troopCount.intValue(), entry.troopCapacity.intValue() );
		// The donate state is given the player's current free troop count, so each row reflects
		// how many troops remain to donate.
		widget.setDonateState( entry.donateCount, this.screen.cityBuilder.getPlayerData().getTroopsAvailable() );
		widget.setPlayerId( entry.id.longValue() );
	}

	@Override
	public int getSpacing( int pos ) {
		return (int) UiScale.scale( 5 );
	}

	@Override
	public int getCount() {
		// Returns zero until the summary reply has set warInfo, which leaves the list showing its
		// empty view.
		return this.screen.warInfo == null ? 0 : this.screen.warInfo.players.size();
	}

}
