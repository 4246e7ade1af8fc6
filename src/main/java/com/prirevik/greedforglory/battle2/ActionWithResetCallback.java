/*
 * Applies a confirmed building or obstacle action and then closes its dialog. The pending state
 * and the current selection are both cleared before the action runs, so nothing stays selected
 * afterwards. A non-null building wins over the obstacle; with both null, only the clearing
 * happens. Declining just dismisses the dialog.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.ResultCallback;
import com.prirevik.greedforglory.attack.Dismissable;
import com.prirevik.greedforglory.kw.game.BuildingActions;
import com.prirevik.greedforglory.kw.game.ObstacleActions;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;
import com.prirevik.greedforglory.battle.ActionType;

class ActionWithResetCallback implements ResultCallback {
	final EditorHelper screen;
	final Building building;
	final ActionType actionType;
	final Obstacle item;
	final Dismissable callback;

	ActionWithResetCallback(EditorHelper screen, Building building, ActionType actionType, Obstacle item, Dismissable callback) {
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
			this.callback.dismiss();
		}
	}
}
