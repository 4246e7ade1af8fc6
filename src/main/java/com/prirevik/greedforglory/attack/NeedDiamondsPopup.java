/*
 * Fills the Popup's title area and body table with a wrapped body label, then an orange button
 * under it. Pressing the button first dismisses this popup and then pushes a BuildingPopup for the
 * given shop category, passing the category's enum name and the tag "need diamonds".
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle2.BuildingPopup;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.data.building.BuildingCategory;

/** Tells the player they lack diamonds, with a button that opens the shop where they are sold. */
public class NeedDiamondsPopup extends Popup {

    public NeedDiamondsPopup(final CityBuilder app, String title, final Skin skin, String windowStyle, String body, String buttonText, final BuildingCategory shopCategory) {
        super(app, title, skin, windowStyle);
        titleArea.add(new Label(title, skin, "popup-title"));
        Label bodyLabel = new Label(body, skin, "diamond-upsale");
        // Wrapping with expand and fill lets long text break at the body's width instead of
        // widening the popup.
        bodyLabel.setWrap(true);
        bodyTable.add(bodyLabel).expand().fill();
        bodyTable.row();
        TextButton shopButton = new TextButton(buttonText, skin, "orange_button");
        shopButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Dismissed first, so this popup is gone before the shop screen is pushed.
                dismiss();
                app.pushScreen(new BuildingPopup(app, shopCategory.name(), false, skin, "need diamonds"), true);
            }
        });
        bodyTable.add(shopButton).padTop(UiScale.scale(10f));
    }
}
