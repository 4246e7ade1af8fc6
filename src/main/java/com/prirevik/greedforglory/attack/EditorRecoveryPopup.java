/*
 * Shows a localized recovery message, an accept button under it and a large title, using the
 * "popup_info" popup style. Pressing accept goes through EditorRecoveryClickListener, which
 * dismisses the popup. The layout is added in the buildLayout override after the parent's own
 * buildLayout has run.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;

/**
 * Informational popup about editor recovery, with an accept button that
 * dismisses it.
 */

public class EditorRecoveryPopup extends Popup {

	public EditorRecoveryPopup(Skin skin) {
		// The CityBuilder is taken from the running application's listener. If that listener is
		// not a CityBuilder, the cast throws ClassCastException.
		super((CityBuilder) Gdx.app.getApplicationListener(), "", skin, "popup_info");
	}

	@Override
	protected void buildLayout(Skin skin) {
		super.buildLayout(skin);

		// Set up the button
		TextButtonStyle acceptButtonStyle = new TextButtonStyle(skin.getDrawable("buttons/button_orange_flat"), skin.getDrawable("buttons/button_orange_flat_down"), null, skin.getFont("pb-shadow-24"));
		// Only up and down drawables are given to the style, so the button has no separate checked
		// look.
		Button acceptButton = new TextButton(Localizer.getGenericText("EDITOR_RECOVERY_ACCEPT"), acceptButtonStyle);
		acceptButton.addListener(new EditorRecoveryClickListener(this));

		// Set up the UI
		bodyTable.add(new Label(Localizer.getGenericText("EDITOR_RECOVERY_INFO"), new Label.LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white"))));
		bodyTable.row();
		// Leaves 15 scaled pixels between the message and the button.
		bodyTable.add(acceptButton).padTop(UiScale.scale(15f));
		titleArea.add(new Label(Localizer.getGenericText("EDITOR_RECOVERY"), new Label.LabelStyle(skin.getFont("pb-shadow-40"), skin.getColor("white"))));
	}
}
