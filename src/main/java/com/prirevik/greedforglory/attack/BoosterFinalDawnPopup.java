/*
 * Gives BoosterPopupBase the Kingdoms.finalDawn pack, and a PopupFactory that builds this popup
 * from app, skin and flag.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.prirevik.greedforglory.game.barracks.Kingdoms;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * Booster popup for the Final Dawn expansion; its action activates that expansion's booster. Its
 * perks and icon are not known, so it shows only the title and the action.
 */
public class BoosterFinalDawnPopup extends BoosterPopupBase {

    /**
     * Each factory call builds a new popup; the flag is passed on unchanged.
     */
    public static PopupFactory create() {
        return (app, skin, flag) -> new BoosterFinalDawnPopup(app, skin, flag);
    }

    public BoosterFinalDawnPopup(CityBuilder app, Skin skin, boolean flag) {
        super(app, skin, flag, Kingdoms.finalDawn);
    }
}
