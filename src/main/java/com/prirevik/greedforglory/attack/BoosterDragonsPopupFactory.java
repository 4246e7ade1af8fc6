/*
 * Factory returned by BoosterDragonsPopup.create; each call builds a new dragons booster popup for
 * the given app, skin and flag.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.prirevik.greedforglory.kw.CityBuilder;

final class BoosterDragonsPopupFactory implements PopupFactory {
	@Override
	public BoosterPopupBase create(CityBuilder app, Skin skin, boolean flag) {
		return new BoosterDragonsPopup(app, skin, flag);
	}
}
