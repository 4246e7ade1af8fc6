/*
 * Confirm or decline callback for an action on a building or obstacle. A yes resets the screen's
 * pending state and applies the action, while the selection is left as it is. Nothing is applied
 * when both targets are null. Both answers dismiss the dialog.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.ResultCallback;
import com.prirevik.greedforglory.attack.Dismissable;
import com.prirevik.greedforglory.kw.game.BuildingActions;
import com.prirevik.greedforglory.kw.game.ObstacleActions;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;
import com.prirevik.greedforglory.battle.ActionType;

class UnitActionCallback implements ResultCallback {
	final EditorHelper screen;
	final Building building;
	final ActionType actionType;
	final Obstacle item;
	final Dismissable callback;

	UnitActionCallback(EditorHelper screen, Building building, ActionType actionType, Obstacle item, Dismissable callback) {
		this.screen = screen;
		this.building = building;
		this.actionType = actionType;
		this.item = item;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean confirmed) {
		if (confirmed) {
			this.screen.resetPending();
			// The building check comes first, so a non-null building always takes precedence over
			// the obstacle.
			if (this.building != null) {
				BuildingActions.performAction(this.building, this.actionType, this.screen.gameWorld, this.screen.cityBuilder.getPlayerData());
			} else if (this.item != null) {
				ObstacleActions.executeObstacleAction(this.item, this.actionType, this.screen.gameWorld, this.screen.cityBuilder.getPlayerData());
			}
			this.callback.dismiss();
		} else {
			this.callback.dismiss();
		}
	}
}
