/*
 * Shows a localized resync message in title style, in a popup with an empty title and a hidden
 * close button, so it offers no close control of its own.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.kw.CityBuilder;

public class ResyncPopup extends Popup {

    public ResyncPopup(CityBuilder game, Skin skin) {
        super(game, "", skin, "default");
        closeButton.setVisible(false);
        String resync = Localizer.getGenericText("RESYNC_DISPLAY");
        bodyTable.add(new Label(resync, skin, "popup-title"));
    }

}
