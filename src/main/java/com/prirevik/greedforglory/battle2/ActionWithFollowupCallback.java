/*
 * Handles the yes or no answer of a confirmation dialog for one building action. On yes it clears
 * the screen's pending state, runs the action through BuildingActions and redraws the building's
 * details; a null building skips both of these. The dialog is dismissed on either answer.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.ResultCallback;
import com.prirevik.greedforglory.attack.Dismissable;
import com.prirevik.greedforglory.kw.game.BuildingActions;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.battle.ActionType;

class ActionWithFollowupCallback implements ResultCallback {
	final EditorHelper screen;
	final Building building;
	final ActionType actionType;
	final Dismissable callback;

	ActionWithFollowupCallback(EditorHelper screen, Building building, ActionType actionType, Dismissable callback) {
		this.screen = screen;
		this.building = building;
		this.actionType = actionType;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean confirmed) {
		if (confirmed) {
			this.screen.resetPending();
			if (this.building != null) {
				BuildingActions.performAction(this.building, this.actionType, this.screen.gameWorld, this.screen.cityBuilder.getPlayerData());
				// Comes after performAction so the refreshed details reflect the changed building.
				this.screen.refreshBuilding(this.building);
			}
			this.callback.dismiss();
		} else {
			this.callback.dismiss();
		}
	}
}
