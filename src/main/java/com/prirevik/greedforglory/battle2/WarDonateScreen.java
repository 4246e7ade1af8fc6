/*
 * Shows a donation tab with the player's own troop row on top and a list of kingdom members below
 * it. The constructor requests the war summary, and its reply is posted to the render thread. That
 * reply stores one kingdom's side in warInfo and refreshes the list, which WarDonateAdapter and
 * WarDonateCallback both read. Until the reply arrives, the list is empty and shows a loading
 * label.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.list.ListView;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.attack.DonateRow;
import com.prirevik.greedforglory.battle.GetWarSummaryMessage;
import com.prirevik.greedforglory.battle.KingdomWarSummaryMessage;
import com.prirevik.greedforglory.battle.WarSummaryMessage;
import com.prirevik.greedforglory.game.barracks.StaminaRegenerator;

public class WarDonateScreen extends WarBaseScreen {

	/**
	 * Null until the first summary reply arrives; the adapter treats null as an empty list.
	 */
	KingdomWarSummaryMessage warInfo;
	ListView listView;
	DonateRow donateWidget;

	public WarDonateScreen(CityBuilder game, long warId, long kingdomId) {
		super( game, "warDonate", warId, kingdomId );
		
		this.tabs = new WarTab[] { WarTab.SUMMARY, WarTab.DONATE, WarTab.REPLAYS, WarTab.INFO };
		this.defaultTabIndex = 1;
				
		GetWarSummaryMessage msg = new GetWarSummaryMessage();
		msg.warId = warId;
		// The handler hands the reply to the render thread via postRunnable, so onWarUpdated and
		// the widget changes it makes run there.
		msg.addHandler( WarSummaryMessage.class, ( connection, summary ) -> Gdx.app.postRunnable( () -> onWarUpdated( summary ) ) );
		game.getNetwork().send( msg );
	}

	@Override
	protected void buildContent() {
		super.buildContent();

		WarDonateCallback callback = new WarDonateCallback( this );
		this.listView = new ListView( new WarDonateAdapter( this, callback ) );
		Table loadingContainer = new Table().pad( UiScale.scale( 20 ), UiScale.scale( 20 ), 0, UiScale.scale( 20 ) );
		Label.LabelStyle labelStyle = new Label.LabelStyle( this.skin.getFont( "myriad-30" ), this.skin.getColor( "info-dark-brown" ) );
		loadingContainer.add( new Label( Localizer.getGenericText( "LOADING" ), labelStyle ) );
		// The loading label is shown while the adapter count is zero, that is, until warInfo is
		// set.
		this.listView.setEmptyView( loadingContainer );

		Table extraTopContainer = new Table().pad( UiScale.scale( 10 ) );
		extraTopContainer.padBottom( 0 );
		this.donateWidget = new DonateRow( this.uiSkin, null );
		this.donateWidget.setPlayerId( this.cityBuilder.getPlayerData().getId() );
		this.donateWidget.setIcon( this.cityBuilder.getPlayerData().getAppearance() );
		// Stamina is regenerated up to the current game time before troops are read, so the top
		// row shows an up-to-date count.
		StaminaRegenerator.regenerate( this.cityBuilder.getPlayerData(), GameClock.toGameTime( System.currentTimeMillis() ) );
		this.donateWidget.setDonateState( this.cityBuilder.getPlayerData().getTroopsAvailable(), 0 );
		// The top row only displays the player's own troops; it has no donate button and a null
		// callback.
		this.donateWidget.hideDonateButton();
		this.donateWidget.setBackground( this.skin.getDrawable( "kingdom/button_green" ) );
		extraTopContainer.add( this.donateWidget ).expandX().fillX();
		extraTopContainer.row();
		extraTopContainer.add( this.listView ).expand().fill();
		this.content.add( extraTopContainer );
	}

	public void onWarUpdated(WarSummaryMessage msg) {
		// Picks the side whose kingdom id matches the player's kingdom, and falls back to the
		// second side otherwise.
		if (msg.first.kingdomId.longValue() == game.getPlayerData().getKingdomId()) {
			warInfo = msg.first;
		} else {
			warInfo = msg.second;
		}
		listView.notifyDataSetChanged();
	}
}
