/*
 * Routes the kingdom button on the multiplayer menu. The choice depends on the player's kingdom
 * rank: past the first constant, it opens the player's `KingdomScreen`. Otherwise it opens
 * `KingdomSearchScreen`, seeded with the player's id and level.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ChooseActionListener extends ChangeListener {

	final MultiplayerBattleMenu owner;

	ChooseActionListener(MultiplayerBattleMenu owner) {
		this.owner = owner;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// Only the ordinal is compared, so any rank constant declared after the first one takes
		// the `KingdomScreen` branch.
		if (this.owner.cityBuilder.getPlayerData().getKingdomRank().ordinal() > 0) {
			this.owner.cityBuilder.pushScreen(new KingdomScreen(this.owner.cityBuilder, this.owner.cityBuilder.getPlayerData().getId(), 0L), true);
		} else {
			this.owner.cityBuilder.pushScreen(new KingdomSearchScreen(this.owner.cityBuilder, this.owner.cityBuilder.getPlayerData().getId(), this.owner.cityBuilder.getPlayerData().getLevel()), true);
		}
	}
}
