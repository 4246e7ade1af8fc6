/*
 * Shows the single-tab war screen for a kingdom that has no running war, and picks one of three
 * layouts when content is built. A war id of -1 gives a countdown to the war start; otherwise a
 * ruler gets a find-war button and any other rank gets a request-war button. Each layout puts a
 * status bar on top of the same four info rows built by addInfoRow. Only the countdown layout
 * assigns timerLabel, which render then refreshes every frame. A SourceConfigEvent listener
 * receives the war id and the target kingdom id so that it can replace this screen when the war
 * config changes.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.kw.battle.messages.KingdomRank;
import com.prirevik.greedforglory.game.barracks.StaminaRegenerator;
import com.prirevik.greedforglory.kw.game.event.SourceConfigEvent;

public class FindWarScreen extends WarBaseScreen {

	/**
	 * Held so that buildContent can choose a layout after the base constructor has run; -1 selects
	 * the preparing view.
	 */
	private long warId;
	/**
	 * Only buildPreparingView assigns this, so it stays null in the other two layouts and render
	 * then skips the countdown.
	 */
	private Label timerLabel;

	/**
	 * Constructs the {@link FindWarScreen}.
	 */
	public FindWarScreen( CityBuilder game, long warId, long targetKingdomId ) {
		// Passes the screen key and both ids to the base screen; warId is also copied here because
		// buildContent reads it.
		super( game, "findWarMatch", warId, targetKingdomId );
		this.warId = warId;
		
		// We only have one tab
		this.tabs = new WarTab[] {WarTab.SUMMARY};
		// Index 0 is the only valid index into the one-element tab array set just above.
		this.defaultTabIndex = 0;
		
		// register for screen events
		registerListener( SourceConfigEvent.class, new WarScreenEventListener( this, game, warId, targetKingdomId ) );

		// initialize widgets
		this.initWidgets();
	}

	@Override
	protected void buildContent() {		
		// The base content is built first, and then exactly one of the three layouts is appended
		// to content.
		super.buildContent();
		// a war id of -1 means the kingdom is preparing for war
		if(warId == -1) {
			buildPreparingView();
		} else {
			// Only the RULER rank gets the find-war button, which opens the confirmation popup;
			// every other rank can only send a war request.
			if(game.getPlayerData().getKingdomRank() == KingdomRank.RULER) {
				buildPeaceView();
			} else {
				buildRequestWarView();
			}
		}
	}

	/**
	 * Builds the at-peace status bar with a red "find a war" button on its right, followed by the
	 * info rows.
	 */
	private void buildPeaceView() {
		Table splashTable = new Table();
		Label.LabelStyle labelStyle = new Label.LabelStyle( skin.getFont( "pb-shadow-30" ), skin.getColor( "white" ) );

		Stack topStack = new Stack();
		Image statusBg = new Image(skin.getDrawable( "play/bar_bg_nobevel" ));
		Table statusContainer = new Table();
		Label statusLabel = new Label( Localizer.getGenericText( "KINGDOM_AT_PEACE" ), labelStyle );

		Stack stack = new Stack();
		Button war = new Button(skin.getDrawable( "war/button_red" ), skin.getDrawable( "war/button_red_down" ));
		// Pressing the button opens the kingdom war confirmation popup through
		// ShowWarInfoListener.
		war.addListener( new ShowWarInfoListener(this) );
		Table labelTable = new Table();
		Label findWarLabel = new Label( Localizer.getGenericText( "FIND_A_WAR" ), labelStyle );
		findWarLabel.setAlignment( Align.center, Align.center );
		labelTable.add( findWarLabel ).expand().fill();
		// The label table is stacked above the button, so making it untouchable lets taps on the
		// text reach the button underneath.
		labelTable.setTouchable( Touchable.disabled );
		stack.add( war );
		stack.add( labelTable );
		
		statusContainer.add( statusLabel ).expand();
		statusContainer.add( stack ).fill().expand()
	    .pad( UiScale.scale( 5 ) );

	    topStack.add( statusBg );
	    topStack.add( statusContainer );

	    // The status bar may grow to fill the width, but its height is capped at a scaled 80.
	    splashTable.add( topStack ).expand().fill().maxHeight( UiScale.scale( 80 ) ).padRight( UiScale.scale( 10 ) ).padLeft( UiScale.scale( 10 ) ).padTop( UiScale.scale( 10 ) );
	    
	    // The first three rows use the yellow background; the fourth uses the red one with
	    // isErrorState set, which gives it a larger bottom margin.
	    addInfoRow( splashTable, "war/war_icon_info_heart", "WAR_DESC_1", "play/bar_bg_nobevel_yellow", false );
	    addInfoRow( splashTable, "war/war_icon_info_horses", "WAR_DESC_2", "play/bar_bg_nobevel_yellow", false );
	    addInfoRow( splashTable, "war/war_icon_info_glory", "WAR_DESC_3", "play/bar_bg_nobevel_yellow", false );
	    addInfoRow( splashTable, "war/war_icon_info_alert", "WAR_DESC_4", "play/bar_bg_nobevel_red", true );

	    this.content.add( splashTable );
	}
	
	/**
	 * Builds one info row: an icon and wrapped text over a background drawable, added as a new row
	 * of parent. The isErrorState flag changes only the bottom padding, 15 instead of 2 scaled
	 * units.
	 */
	private void addInfoRow(Table parent, String imageSkin, String rowText, String rowStyle, boolean isErrorState) {
		Label.LabelStyle labelStyle = new Label.LabelStyle( skin.getFont( "myriad-20" ), skin.getColor( "black" ) );
		Stack rowStack = new Stack();
		Image rowBg = new Image(skin.getDrawable( rowStyle ));
		Table rowContainer = new Table();
		Image rowImage = new Image(skin.getDrawable( imageSkin ));
		// Fit scaling keeps the icon's aspect ratio when its cell is smaller than the image.
		rowImage.setScaling( Scaling.fit );
		Label rowLabel = new Label( Localizer.getGenericText( rowText ), labelStyle );
		// Wrapping lets long localized text break across lines inside the expanded cell instead of
		// widening the row.
		rowLabel.setWrap( true );
		
		rowContainer.add( rowImage ).padLeft( UiScale.scale( 20 ) ).padRight( UiScale.scale( 20 ) ).padTop( UiScale.scale( 10 ) ).padBottom( UiScale.scale( 10 ) );
		rowContainer.add( rowLabel ).expand().fill().pad(UiScale.scale( 10 ));
		rowStack.add( rowBg );
		rowStack.add( rowContainer );
		// Starting a new row first puts each info row below the status bar and the rows before it,
		// rather than beside them.
		parent.row();
		
		if(isErrorState) {
			parent.add( rowStack ).expand().fill().maxHeight( UiScale.scale( 80 ) ).pad( UiScale.scale( 2 ), UiScale.scale( 20 ), UiScale.scale( 15 ), UiScale.scale( 20 ) );		
		} else {
			parent.add( rowStack ).expand().fill().maxHeight( UiScale.scale( 80 ) ).pad( UiScale.scale( 2 ), UiScale.scale( 20 ), UiScale.scale( 2 ), UiScale.scale( 20 ) );		
		}
	}

	/**
	 * Builds the preparing status bar, with the status text above an icon, a red label and the
	 * countdown, followed by the info rows.
	 */
	private void buildPreparingView() {
		Table splashTable = new Table();
		Label.LabelStyle labelStyle = new Label.LabelStyle( skin.getFont( "pb-shadow-30" ), skin.getColor( "white" ) );
		Label.LabelStyle labelRedStyle = new Label.LabelStyle( skin.getFont( "pb-shadow-30" ), skin.getColor( "soft-red" ) );

		Stack topStack = new Stack();
		Image statusBg = new Image(skin.getDrawable( "play/bar_bg_nobevel" ));
		Table statusContainer = new Table();
		Label statusLabel = new Label( Localizer.getGenericText( "KINGDOM_PREPARING_FOR_WAR" ), labelStyle );
		// The countdown starts empty; render fills it on the first frame and on every frame after.
		timerLabel = new Label( "", labelStyle );
		
		Image warImage = new Image(skin.getDrawable( "war/war_icon" ));
		Label warLabel = new Label( Localizer.getGenericText( "WAR_BEGINS_IN" ), labelRedStyle );
		Table timerLabelContainer = new Table();
		timerLabelContainer.add( warImage ).padRight( UiScale.scale( 10 ) );
		timerLabelContainer.add( warLabel ).padRight(UiScale.scale( 10 ));
		timerLabelContainer.add( timerLabel );
		
		statusContainer.add( statusLabel ).expand().pad(UiScale.scale( 5 ));
		// The new row puts the countdown line under the status text inside the same bar.
		statusContainer.row();
		statusContainer.add( timerLabelContainer ).expand().pad(UiScale.scale( 5 ));

	    topStack.add( statusBg );
	    topStack.add( statusContainer );

	    splashTable.add( topStack ).expand().fill().maxHeight( UiScale.scale( 80 ) ).padRight( UiScale.scale( 10 ) ).padLeft( UiScale.scale( 10 ) ).padTop( UiScale.scale( 10 ) ).padBottom(UiScale.scale( 5 ));
	    
	    addInfoRow( splashTable, "war/war_icon_info_heart", "WAR_DESC_1", "play/bar_bg_nobevel_yellow", false );
	    addInfoRow( splashTable, "war/war_icon_info_horses", "WAR_DESC_2", "play/bar_bg_nobevel_yellow", false );
	    addInfoRow( splashTable, "war/war_icon_info_glory", "WAR_DESC_3", "play/bar_bg_nobevel_yellow", false );
	    addInfoRow( splashTable, "war/war_icon_info_alert", "WAR_DESC_4", "play/bar_bg_nobevel_red", true );

	    this.content.add( splashTable );
	}
	
	/**
	 * Builds the at-peace status bar with a request-war button whose state depends on the last
	 * request time, followed by the info rows.
	 */
	private void buildRequestWarView() {
		Table splashTable = new Table();
		Label.LabelStyle labelStyle = new Label.LabelStyle( skin.getFont( "pb-shadow-30" ), skin.getColor( "white" ) );

		Stack topStack = new Stack();
		Image statusBg = new Image(skin.getDrawable( "play/bar_bg_nobevel" ));
		Table statusContainer = new Table();
		Label statusLabel = new Label( Localizer.getGenericText( "KINGDOM_AT_PEACE" ), labelStyle );

		Stack rightStack = new Stack();
		Label requestWarLabel = new Label( Localizer.getGenericText( "REQUEST_WAR" ), labelStyle );
		
		Button finalRequestWarLabel = new Button(skin.getDrawable( "war/button_red" ), skin.getDrawable( "war/button_red_down" ));
		// The button is shown as already used while less than dayMillis has passed since the last
		// request. For example, with a last request at time T, a build at T + dayMillis - 1
		// disables it, and a build at T + dayMillis or later leaves it enabled.
		if(System.currentTimeMillis() < game.getPlayerData().getLastWarRequestMillis() + StaminaRegenerator.dayMillis) {
			finalRequestWarLabel.setDisabled(true);
			// The pressed drawable is used as the only background, so the disabled button looks
			// held down.
			finalRequestWarLabel.setStyle(new Button.ButtonStyle(skin.getDrawable( "war/button_red_down" ), null, null));
			requestWarLabel.setText(Localizer.getGenericText( "WAR_REQUESTED" ));
		}

		// The listener is attached in both states, and it sets the same disabled look when
		// pressed.
		finalRequestWarLabel.addListener( new RequestWarListener(this, finalRequestWarLabel, requestWarLabel) );
		Table requestLabelTable = new Table();
		requestWarLabel.setAlignment( Align.center, Align.center );
		requestLabelTable.add( requestWarLabel ).expand().fill();
		requestLabelTable.setTouchable( Touchable.disabled );
		rightStack.add( finalRequestWarLabel );
		rightStack.add( requestLabelTable );
		
		statusContainer.add( statusLabel ).expand();
		statusContainer.add( rightStack ).fill().expand()
	    .pad( UiScale.scale( 5 ) );

	    topStack.add( statusBg );
	    topStack.add( statusContainer );

	    splashTable.add( topStack ).expand().fill().maxHeight( UiScale.scale( 80 ) ).padRight( UiScale.scale( 10 ) ).padLeft( UiScale.scale( 10 ) ).padTop( UiScale.scale( 10 ) );
	    
	    addInfoRow( splashTable, "war/war_icon_info_heart", "WAR_DESC_1", "play/bar_bg_nobevel_yellow", false );
	    addInfoRow( splashTable, "war/war_icon_info_horses", "WAR_DESC_2", "play/bar_bg_nobevel_yellow", false );
	    addInfoRow( splashTable, "war/war_icon_info_glory", "WAR_DESC_3", "play/bar_bg_nobevel_yellow", false );
	    addInfoRow( splashTable, "war/war_icon_info_alert", "WAR_DESC_4", "play/bar_bg_nobevel_red", true );

	    this.content.add( splashTable );
	}

	@Override
	public void render(float delta) {
		// The base render runs first, and then the countdown text is updated.
		super.render( delta );
		if(timerLabel != null) {
			// Remaining time is getWarPrepEndTime minus the current game time. For example, an end
			// of 10,000,000 at game time 9,400,000 leaves 600,000 ms.
			timerLabel.setText( Localizer.getShortDuration( this.cityBuilder.getWarPrepEndTime() - GameClock.toGameTime( System.currentTimeMillis() ) ) );			
		}
	}
}
