package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.Localizer;

/**
 * An extension of the popup to set a title on the popup.
 */
public class TitledPopup extends Popup {

	Label titleLabel;

	public TitledPopup(CityBuilder cityBuilder, Skin skin, String title) {
		super(cityBuilder, "", skin, "default");
		// The constructor takes a localization key, but setTitle shows its text as given.
		titleLabel = new Label(Localizer.getGenericText(title), skin, "popup-title");

		// No close button is shown, and the title is the first entry in bodyTable.
		closeButton.setVisible(false);
		// Set up the UI
		bodyTable.add(titleLabel);
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
	}

}
