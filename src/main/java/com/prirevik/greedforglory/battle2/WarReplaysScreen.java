/*
 * Shows the at-war status bar followed by the same four info rows as the find-war screen, using
 * its own row styling. The caller chooses which tabs are visible, and the INFO tab is preselected
 * when it is present. No kingdom id is passed to the base screen.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;

public class WarReplaysScreen extends WarBaseScreen {
	
	public WarReplaysScreen( CityBuilder game, long warId, WarTab... visibleTabs ) {
		// Zero is passed as the kingdom id because this screen is opened with only a war id.
		super( game, "warReplays", warId, 0L );
		int index = 0;
		this.tabs = visibleTabs;
		// The default tab becomes the position of INFO in the given tabs. For example, SUMMARY,
		// ATTACK, REPLAYS, INFO gives index 3. If INFO is missing, the index keeps whatever value
		// it had before.
		for (WarTab w : visibleTabs) {
			if (w == WarTab.INFO) {
				this.defaultTabIndex = index;
			}
			index++;
		}
	}
	
	@Override
	protected void buildContent() {
		super.buildContent();
		Table table = new Table();
		Label.LabelStyle labelStyle = new Label.LabelStyle( skin.getFont( "pb-shadow-30" ), skin.getColor( "white" ) );

		Stack topStack = new Stack();
		Image statusBg = new Image(skin.getDrawable( "play/bar_bg_nobevel" ));
		Table statusContainer = new Table();
		Label statusLabel = new Label( Localizer.getGenericText( "KINGDOM_AT_WAR" ), labelStyle );
		statusContainer.add( statusLabel ).expand();
				
	    topStack.add( statusBg );
	    topStack.add( statusContainer );

	    // The status bar has a minimum scaled height of 50 and no maximum, unlike the capped bar
	    // on the find-war screen.
	    table.add( topStack ).minHeight( UiScale.scale( 50 ) ).expand().fill().padRight( UiScale.scale( 10 ) ).padLeft( UiScale.scale( 10 ) ).padTop( UiScale.scale( 10 ) );
	    
	   addInfoRow( table, "war/war_icon_info_heart", "WAR_DESC_1", "play/bar_bg_nobevel_yellow", false );
	   addInfoRow( table, "war/war_icon_info_horses", "WAR_DESC_2", "play/bar_bg_nobevel_yellow", false );
	   addInfoRow( table, "war/war_icon_info_glory", "WAR_DESC_3", "play/bar_bg_nobevel_yellow", false );
	   addInfoRow( table, "war/war_icon_info_alert", "WAR_DESC_4", "play/bar_bg_nobevel_red", true );

	    this.content.add( table );
	}
	
	/**
	 * Builds one info row the same way as FindWarScreen.addInfoRow, but with a 24-point font, no
	 * fit scaling and no height cap. Vertical padding is 5 scaled units, and the bottom margin
	 * grows to 15 when isErrorState is set.
	 */
	private void addInfoRow(Table parent, String imageSkin, String rowText, String rowStyle, boolean isErrorState) {
		Label.LabelStyle labelStyle = new Label.LabelStyle( skin.getFont( "myriad-24" ), skin.getColor( "black" ) );
		Stack rowStack = new Stack();
		Image rowBg = new Image(skin.getDrawable( rowStyle ));
		Table rowContainer = new Table();
		Image rowImage = new Image(skin.getDrawable( imageSkin ));
		Label rowLabel = new Label( Localizer.getGenericText( rowText ), labelStyle );
		rowLabel.setWrap( true );
		
		rowContainer.add( rowImage ).padLeft( UiScale.scale( 20 ) ).padRight( UiScale.scale( 20 ) ).padTop( UiScale.scale( 10 ) ).padBottom( UiScale.scale( 10 ) );
		rowContainer.add( rowLabel ).expand().fill().pad(UiScale.scale( 10 ));
		rowStack.add( rowBg );
		rowStack.add( rowContainer );
		parent.row();
		
		if(isErrorState) {
			parent.add( rowStack ).expand().fill().pad( UiScale.scale( 5 ), UiScale.scale( 20 ), UiScale.scale( 15 ), UiScale.scale( 20 ) );		
		} else {
			parent.add( rowStack ).expand().fill().pad( UiScale.scale( 5 ), UiScale.scale( 20 ), UiScale.scale( 5 ), UiScale.scale( 20 ) );		
		}
	}
}
