/*
 * Change listener that closes the owning `BuildingPopup` by asking the city builder to go back one
 * screen.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ChangeRefreshListener extends ChangeListener {

	final BuildingPopup owner;

	ChangeRefreshListener(BuildingPopup owner) {
		this.owner = owner;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		this.owner.cityBuilder.handleBack();
	}
}
