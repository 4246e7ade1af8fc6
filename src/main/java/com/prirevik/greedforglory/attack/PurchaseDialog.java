/*
 * Passes the formatted diamond cost as the confirm text and the localized NO as the cancel text to
 * ConfirmDialog, with the diamond_buy_button and red_button styles, then sets the listener.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * A yes/no popup asking whether to buy something for diamonds: the confirm button shows the
 * diamond price, the cancel button declines. The answer goes to the listener.
 */
public class PurchaseDialog extends ConfirmDialog {

    public PurchaseDialog(CityBuilder app, String title, Skin skin, String windowStyle, String message, int diamondCost, ResultCallback listener) {
        super(app, title, skin, windowStyle, message, NumberFormatter.format(diamondCost), Localizer.getGenericText("NO"), "diamond_buy_button", "red_button");
        setListener(listener);
    }
}
