/*
 * Confirmation callback for a building or obstacle action. A yes clears the screen's pending
 * state, then runs the building action when a building is set, or else the obstacle action when an
 * obstacle is set. Unlike the reset variants, it keeps the current selection. The dialog is
 * dismissed on both answers.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.ResultCallback;
import com.prirevik.greedforglory.attack.Dismissable;
import com.prirevik.greedforglory.kw.game.BuildingActions;
import com.prirevik.greedforglory.kw.game.ObstacleActions;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;
import com.prirevik.greedforglory.battle.ActionType;

class BuildingActionCallback implements ResultCallback {
	final EditorHelper screen;
	final Building building;
	final ActionType actionType;
	final Obstacle item;
	final Dismissable callback;

	BuildingActionCallback(EditorHelper screen, Building building, ActionType actionType, Obstacle item, Dismissable callback) {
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
