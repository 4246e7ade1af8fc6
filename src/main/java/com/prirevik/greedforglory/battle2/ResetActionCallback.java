/*
 * Dialog callback that, on yes, clears the pending state and the selection, then applies the
 * action to the building if one is set, or else to the obstacle if one is set. Clearing happens
 * first, so the selection is dropped even when neither target is set. Either answer ends by
 * dismissing the dialog.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.ResultCallback;
import com.prirevik.greedforglory.attack.Dismissable;
import com.prirevik.greedforglory.kw.game.BuildingActions;
import com.prirevik.greedforglory.kw.game.ObstacleActions;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;
import com.prirevik.greedforglory.battle.ActionType;

class ResetActionCallback implements ResultCallback {
	final EditorHelper screen;
	final Building building;
	final ActionType actionType;
	final Obstacle item;
	final Dismissable callback;

	ResetActionCallback(EditorHelper screen, Building building, ActionType actionType, Obstacle item, Dismissable callback) {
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
			this.screen.clearSelection();
			if (this.building != null) {
				BuildingActions.performAction(this.building, this.actionType, this.screen.gameWorld, this.screen.cityBuilder.getPlayerData());
			} else if (this.item != null) {
				ObstacleActions.executeObstacleAction(this.item, this.actionType, this.screen.gameWorld, this.screen.cityBuilder.getPlayerData());
			}
			this.callback.dismiss();
		} else {
			// A no leaves the pending state and the selection untouched.
			this.callback.dismiss();
		}
	}
}
