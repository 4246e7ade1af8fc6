/*
 * On a toggle event, once the screen is ready, recomputes the gold and iron caps from the game
 * world for the HUD if one exists, and then refreshes the HUD either way.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.game.barracks.BuildingIncome;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.ToggleEvent;
import com.prirevik.greedforglory.battle.ResourceType;

class GoldIronUpdateListener implements EventHandler<ToggleEvent> {
	final EditorHelper screen;

	GoldIronUpdateListener(EditorHelper screen) {
		this.screen = screen;
	}

	@Override
	public void handle(ToggleEvent data) {
		if (this.screen.isReady()) {
			if (this.screen.hud != null) {
				this.screen.hud.setGoldCap(BuildingIncome.getResourceCap(ResourceType.GOLD, this.screen.gameWorld));
				this.screen.hud.setIronCap(BuildingIncome.getResourceCap(ResourceType.IRON, this.screen.gameWorld));
			}
			this.screen.refreshHud();
		}
	}
}
