/*
 * Builds a VIP info popup with a title and wrapped info text, and optionally a button that closes
 * the popup and pushes the VIP_ACCESS BuildingPopup. The dismiss listener is stored through
 * setCallback before the body is built.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle2.BuildingPopup;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.data.building.BuildingCategory;

/**
 * Popup telling what VIP access unlocks (the extra avatar slot among them). Opened outside the
 * VIP shop it offers a button to the VIP shop, which it opens with the screen it was shown from.
 */
public class AvatarUnlockDialog extends Popup {

    /** Opened from a screen other than the VIP shop: offers the way to it. */
    public AvatarUnlockDialog(CityBuilder app, Skin skin, String sourceScreen) {
        // The short form always shows the shop button and has no dismiss listener.
        this(app, skin, sourceScreen, true, null);
    }

    /**
     * @param showShopButton whether to offer a button to the VIP shop
     * @param dismissListener told when the popup is dismissed; null for none
     */
    public AvatarUnlockDialog(final CityBuilder app, final Skin skin, final String sourceScreen, boolean showShopButton, DismissListener dismissListener) {
        super(app, Localizer.getGenericText("VIP_ACCESS"), skin, "popup_info");
        // A null listener means nothing extra is told on dismiss.
        setCallback(dismissListener);
        titleArea.add(new Label(Localizer.getGenericText("VIP_ACCESS"), skin, "popup-title"));
        Label info = new Label(Localizer.getGenericText("VIP_UNLOCK_INFO"), skin, "diamond-upsale");
        info.setWrap(true);
        // The info label wraps inside a filling cell, so long localized text grows downward
        // instead of widening the popup.
        bodyTable.add(info).expand().fill().padBottom(UiScale.scale(10f));
        if (showShopButton) {
            // The row break is added only when a button follows, so the info cell is the last row
            // when there is none.
            bodyTable.row();
            TextButton shopButton = new TextButton(Localizer.getGenericText("VIP_VIEW_OPTIONS"), skin, "orange_button");
            shopButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Dismissed first, so this popup does not stay over the shop screen that is
                    // pushed next.
                    dismiss();
                    // Opens the building popup on the VIP_ACCESS category by its enum name,
                    // passing sourceScreen through.
                    app.pushScreen(new BuildingPopup(app, BuildingCategory.VIP_ACCESS.name(), false, skin, sourceScreen), true);
                }
            });
            bodyTable.add(shopButton);
        }
    }
}
