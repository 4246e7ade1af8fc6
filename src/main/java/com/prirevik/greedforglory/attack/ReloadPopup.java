/*
 * Builds a popup with a title, a wrapped message and a reload button that passes the callback
 * suffix on to the platform layer, while the close button exits the application. On iOS the close
 * button is hidden and disabled, so the only way out is reload.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.kw.CityBuilder;

public class ReloadPopup extends Popup implements Dismissable {

	public ReloadPopup(CityBuilder cityBuilder, String message_text, Skin skin, String assetName, String labelStyle, String platformCallbackSuffix) {
		super(cityBuilder, message_text, skin, assetName);

		titleArea.add(new Label(message_text, skin, "popup-title"));

		// The labelStyle argument is the text shown here; the style itself is built from the
		// myriad-30 font in black.
		Label reloadText = new Label(labelStyle, new Label.LabelStyle(skin.getFont("myriad-30"), skin.getColor("black")));
		reloadText.setWrap(true);
		reloadText.setAlignment(Align.center, Align.center);

		// Wrapping needs a fixed width, here 90% of the popup's preferred width.
		bodyTable.add(reloadText).padLeft(UiScale.scale(10)).padRight(UiScale.scale(10)).width(this.getPrefWidth() * 0.9f);
		bodyTable.row();

		TextButton exploitButton = new TextButton(Localizer.getGenericText("RELOAD"), skin, "orange_button");
		bodyTable.add(exploitButton).padTop(30);

		// platformCallbackSuffix becomes the reload key sent when the button is clicked.
		exploitButton.addListener(new ReloadClickListener(this, cityBuilder, platformCallbackSuffix));
		closeButton.addListener(new ExitClickListener(this));

		if (Gdx.app.getType() == ApplicationType.iOS) {
			closeButton.setDisabled(true);
			closeButton.setVisible(false);
		}
	}

}
