package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.battle2.WarDetailScreen;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.SourceConfigEvent;

/**
 * Switches screens when the kingdom war config changes. With an active war id of zero or below it
 * rebuilds FindWarScreen, otherwise it opens WarDetailScreen for that war.
 */
class WarScreenEventListener implements EventHandler<SourceConfigEvent> {

	final FindWarScreen screen;
	final CityBuilder host;
	final long kingdomId;
	final long targetId;

	/**
	 * FindWarScreen passes its warId and targetKingdomId here. They go back in the same order when
	 * the screen is rebuilt.
	 */
	WarScreenEventListener( FindWarScreen s, CityBuilder game, long kingdomId, long targetId ) {
		this.screen = s;
		this.host = game;
		this.kingdomId = kingdomId;
		this.targetId = targetId;
	}

	@Override
	public void handle( SourceConfigEvent event ) {
		switch ( event.getConfig() ) {
		case KINGDOM_WAR:
			if ( this.screen.cityBuilder.getPlayerData().getCurrentWarId() <= 0L ) {
				this.screen.cityBuilder.pushScreen( new FindWarScreen( this.host, this.kingdomId, this.targetId ), false );				
			} else {
				this.screen.cityBuilder.pushScreen( new WarDetailScreen( this.host, this.screen.cityBuilder.getPlayerData().getCurrentWarId(), 0L, WarTab.SUMMARY, WarTab.ATTACK, WarTab.REPLAYS, WarTab.INFO ), false );
			}
			break;
		// Other config events leave the current screen as it is.
		default:
			break;
		}
	}
}
