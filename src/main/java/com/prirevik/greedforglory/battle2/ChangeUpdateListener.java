/*
 * Change listener that starts construction by calling `build()` on the owning `BuildingPopup`
 * whenever the watched actor fires a change event.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ChangeUpdateListener extends ChangeListener {

	final BuildingPopup owner;

	ChangeUpdateListener(BuildingPopup owner) {
		this.owner = owner;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		this.owner.build();
	}
}
