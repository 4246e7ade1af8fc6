/*
 * Rate-app prompt built on Popup. It puts a localized title in titleArea and an info label plus
 * buttons in bodyTable, then attaches review, not-now and never listeners that all share one
 * callback. The session count decides the not-now style and whether the never button appears.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;

public class RateAppPopup extends Popup {
    protected TextButton reviewButton;
    protected TextButton notNowButton;
    protected TextButton neverButton;

    public RateAppPopup(CityBuilder app, Skin skin, int sessionCount, Callback callback) {
        super(app, Localizer.getGenericText("RATE_APP"), skin, "popup_info");
        Label titleLabel = new Label(Localizer.getGenericText("RATE_APP"), skin, "popup-title");
        titleArea.add(titleLabel);

        Label body = new Label(Localizer.getGenericText("RATE_APP_INFO_NO_DIAMONDS"), skin, "diamond-upsale");
        body.setWrap(true);
        // centered both ways
        body.setAlignment(Align.center, Align.center);

        reviewButton = new TextButton(Localizer.getGenericText("REVIEW"), skin, "orange_button");
        // After more than five sessions, not-now turns orange and never is added on its own row.
        // At five or fewer, not-now is red and never is not placed in the table, though it still
        // gets its listener.
        String notNowStyle = sessionCount > 5 ? "orange_button" : "red_button";
        notNowButton = new TextButton(Localizer.getGenericText("NOT_NOW"), skin, notNowStyle);
        neverButton = new TextButton(Localizer.getGenericText("NEVER"), skin, "red_button");

        // The label spans both button columns at 90% of the popup's preferred width, which gives
        // the wrapping a fixed width.
        bodyTable.add(body).width(getPrefWidth() * 0.9f).colspan(2);
        bodyTable.row();
        bodyTable.add(notNowButton).padTop(UiScale.scale(15)).expandX().right().padRight(UiScale.scale(5));
        bodyTable.add(reviewButton).padTop(UiScale.scale(15)).expandX().left().padLeft(UiScale.scale(5));
        if (sessionCount > 5) {
            bodyTable.row();
            bodyTable.add(neverButton).padTop(UiScale.scale(5)).colspan(2);
        }

        reviewButton.addListener(new ReviewListener(this, callback));
        notNowButton.addListener(new NotNowListener(this, callback));
        neverButton.addListener(new NeverListener(this, callback));
    }
}
