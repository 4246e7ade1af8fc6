/*
 * Gives BoosterPopupBase the Kingdoms.ageOfTitans pack, and a PopupFactory that builds this popup
 * from app, skin and flag.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.prirevik.greedforglory.game.barracks.Kingdoms;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * Booster popup for the Age of Titans expansion; its action activates that expansion's booster. Its
 * perks and icon are not known, so it shows only the title and the action.
 */
public class BoosterAgeOfTitansPopup extends BoosterPopupBase {

    public static PopupFactory create() {
        // Each factory call builds a new popup; the flag is passed on unchanged.
        return (app, skin, flag) -> new BoosterAgeOfTitansPopup(app, skin, flag);
    }

    public BoosterAgeOfTitansPopup(CityBuilder app, Skin skin, boolean flag) {
        super(app, skin, flag, Kingdoms.ageOfTitans);
    }
}
