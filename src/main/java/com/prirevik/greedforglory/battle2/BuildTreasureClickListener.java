/*
 * Click listener that replaces the current view with a new `BuildingPopup` filtered to the
 * `TREASURE` building category. It reuses the owner's city builder and UI skin, uses the "build
 * diamond bar" style and passes `false` for the popup's flag argument.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.greedforglory.kw.game.data.building.BuildingCategory;

class BuildTreasureClickListener extends ClickListener {

	final BuildingPopup owner;

	BuildTreasureClickListener(BuildingPopup owner) {
		this.owner = owner;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		this.owner.cityBuilder.pushScreen(new BuildingPopup(this.owner.cityBuilder, BuildingCategory.TREASURE.name(), false, this.owner.uiSkin, "build diamond bar"), true);
	}
}
