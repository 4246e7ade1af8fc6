/*
 * Handles the build action from the multiplayer battle menu by finding the castle building in the
 * main screen's world. A castle at level 0 is placed into the world and then selected and focused.
 * A built castle opens `CastleScreen` instead.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.kw.game.entity.Building;

class BuildActionListener extends ChangeListener {

	final MultiplayerBattleMenu owner;

	BuildActionListener(MultiplayerBattleMenu owner) {
		this.owner = owner;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		EditorHelper helper = this.owner.cityBuilder.getMainScreen();
		com.prirevik.greedforglory.kw.game.entity.Building2 building2 = com.prirevik.greedforglory.game.barracks.LeagueUtils.findCastle(helper.getWorld());
		// If no castle is found, the click does nothing.
		if (building2 != null) {
			if (building2.getLevel() == 0) {
				// `handleBack()` leaves the menu first, so the building is selected and focused on
				// the main screen the player returns to.
				this.owner.cityBuilder.handleBack();
				helper.getWorld().addBuilding((Building) building2);
				helper.selectBuilding((Building) building2);
				helper.focusOnBuilding((Building) building2);
			} else {
				this.owner.cityBuilder.pushScreen(new CastleScreen(this.owner.cityBuilder), true);
			}
		}
	}
}
