/*
 * A factory, so the popup is only built when it is about to be shown.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.prirevik.greedforglory.kw.CityBuilder;

/** Builds an expansion's introduction popup when it is to be shown. */
public interface PopupFactory {
    BoosterPopupBase create(CityBuilder app, Skin skin, boolean flag);
}
