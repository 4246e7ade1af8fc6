/*
 * Booster popup tied to the Winter Wars kingdom: the constructor passes that kingdom to
 * BoosterPopupBase, which builds the rest, and create() returns a factory for it.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.prirevik.greedforglory.game.barracks.Kingdoms;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * Booster popup for the Winter Wars expansion; its action activates that expansion's booster. Its
 * perks and icon are not known, so it shows only the title and the action.
 */
public class BoosterWinterPopup extends BoosterPopupBase {

    /**
     * Callers get a factory that builds this popup later from app, skin and flag, without naming
     * this class.
     */
    public static PopupFactory create() {
        return (app, skin, flag) -> new BoosterWinterPopup(app, skin, flag);
    }

    public BoosterWinterPopup(CityBuilder app, Skin skin, boolean flag) {
        super(app, skin, flag, Kingdoms.winterWars);
    }
}
