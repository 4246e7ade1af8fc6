/*
 * Button handler that runs a building action, adds an upgrade particle effect for every action
 * type except BOOST, and then closes the active dialog if it is a purchase dialog.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.attack.PurchaseDialog;
import com.prirevik.greedforglory.kw.game.BuildingActions;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.battle.ActionType;

class BoostEffectListener extends ChangeListener {
	final EditorHelper screen;
	final ActionType actionType;
	final Building building;

	BoostEffectListener(EditorHelper screen, ActionType actionType, Building building) {
		this.screen = screen;
		this.actionType = actionType;
		this.building = building;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		if (this.actionType != ActionType.BOOST) {
			PooledEffect upgradeEffect = BaseGameplayScreen.upgradePool.obtain();
			// A copy of the position is projected because Camera.project overwrites its argument;
			// the result is the screen point where the pooled effect is placed.
			Vector3 pos = this.screen.camera.project(new Vector3(this.building.getPosition()));
			upgradeEffect.setPosition(pos.x, pos.y);
			this.screen.gameWorld.addEffect(upgradeEffect);
		}
		BuildingActions.performAction(this.building, this.actionType, this.screen.gameWorld, this.screen.cityBuilder.getPlayerData());
		// Any other kind of active dialog stays open after the action.
		if (this.screen.activeDialog instanceof PurchaseDialog) {
			this.screen.activeDialog.dismiss();
		}
	}
}
