/*
 * Opens the `PlayerInfoScreen` for the kingdom member held in `mapInfo`, using that member's user
 * id and 0 for the second id. Its behaviour matches `ChangeSendFirstListener`; only the button it
 * is attached to differs.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.battle.ListKingdomMembersResponseMessage;

class ChangeSendSecondListener extends ChangeListener {
	
	final MultiplayerBattleMenu owner;
	final ListKingdomMembersResponseMessage mapInfo;

	ChangeSendSecondListener(MultiplayerBattleMenu owner, ListKingdomMembersResponseMessage mapInfo) {
		this.owner = owner;
		this.mapInfo = mapInfo;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// `userId` is unboxed with `longValue()`, so the member and its id must be set before the
		// button is pressed.
		this.owner.cityBuilder.pushScreen(new PlayerInfoScreen(this.owner.cityBuilder, this.mapInfo.member.userId.longValue(), 0L), true);
	}
}
