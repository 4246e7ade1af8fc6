package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;
import com.prirevik.greedforglory.kw.Log;

/**
 * Static holder for one shared message window. init must run before messages can show, and reset
 * drops all references.
 */
public class ErrorPopup {

	public static Skin skin;
	public static Window window;
	public static Stage stage;
	public static Label errorLabel;
	public static Label infoLabel;

	private static String pendingText;
	private static boolean pendingPersistent;

	/**
	 * Fixed at init from the screen width, for example 1280 pixels gives 960. Later resizes do not
	 * change it.
	 */
	private static float popupWidth;

	private static final String logTag = ErrorPopup.class.getName();

	public static void init(Skin skin, Stage stage) {
		ErrorPopup.skin = skin;
		ErrorPopup.stage = stage;

		popupWidth = Gdx.graphics.getWidth() * 0.75f;

		errorLabel = new Label("", ErrorPopup.skin, "error-text");
		infoLabel = new Label("", ErrorPopup.skin, "error-info-text");
		errorLabel.setWrap(true);
		infoLabel.setWrap(true);
		errorLabel.setAlignment(Align.center, Align.center);
		infoLabel.setAlignment(Align.center, Align.center);

		// A message that arrived before init is shown now, always with the error style.
		if (pendingText != null) {
			showError(pendingText, pendingPersistent);
			pendingText = null;
		}
	}

	/**
	 * Clears the existing error popup window and drops the stored references
	 */
	public static void reset() {

		if (window != null)
			window.clear();

		skin = null;
		window = null;
		stage = null;
		errorLabel = null;
		infoLabel = null;
		// pendingPersistent is left as is, but it is only read together with pendingText.
		pendingText = null;
	}

	/**
	 * Displays a popup window using the info label style
	 * 
	 * @param errorText The text to display
	 * @param persistent Whether the window stays until cleared
	 */
	public static void show(String errorText, boolean persistent) {
		showPopup(errorText, persistent, false);
	}

	/**
	 * Displays a popup window using the error label style
	 * 
	 * @param errorText The error text to display
	 * @param persistent Whether the window stays until cleared
	 */
	public static void showError(String errorText, boolean persistent) {
		showPopup(errorText, persistent, true);
	}

	/**
	 * Displays an error popup window either persistently or non-persistently. A
	 * persistent error message must be cleared to remove the window from the
	 * viewing area.
	 * 
	 * @param errorText The text to display
	 * @param persistent Whether the window stays until cleared
	 * @param error Whether to use the error label instead of the info label
	 */
	public static void showPopup(String errorText, boolean persistent, boolean error) {
		if (skin == null) {
			Log.log(logTag, "ErrorPopup.initError not yet called called. The errorText is '" + errorText + "'");

			// Only the latest early message is kept, because each call overwrites the last. The
			// error flag is not stored.
			pendingText = errorText;
			pendingPersistent = persistent;
			return;
		}
		Label labelHolder = (error) ? errorLabel : infoLabel;
		// The window is created once and reused. It is non-modal and untouchable, so input passes
		// to the actors beneath it.
		if (window == null) {
			window = new Window("", ErrorPopup.skin, "error_popup");
			window.setModal(false);
			window.setTouchable(Touchable.disabled);
		}

		// Drops the previous message's contents before the new one is added.
		window.clear();

		Stack windowBackground = new Stack();

		labelHolder.setText(errorText);

		Table padTable = new Table().padTop(15f);
		// The label is 80% of popupWidth, for example 768 on a 1280-wide screen. Its top sits a
		// quarter of the stage height down, plus 15.
		padTable.add(labelHolder).fillX().expand().top().width(popupWidth * 0.8f).padTop(stage.getHeight() * 0.25f);

		windowBackground.add(padTable);
		windowBackground.getColor().a = 0.0f;

		window.add(windowBackground).expand().fill();

		window.setFillParent(true);
		window.pack();
		window.setVisible(true);
		// addActor leaves a window already on the stage where it is; toFront puts it above all.
		stage.addActor(window);
		window.toFront();

		stage.setKeyboardFocus(window);
		stage.setScrollFocus(window);

		windowBackground.getColor().a = 1.0f;

		if (!persistent) {
			// The message shows for 3 seconds, fades over 1 second, then hides. A persistent
			// message stays until clear or the next message replaces it.
			windowBackground.addAction(Actions.sequence(Actions.delay(3.0f), Actions.fadeOut(1.0f), Actions.hide()));
		}
	}

	/**
	 * Clears the error popup
	 */
	public static void clear() {
		// Empties the window but keeps it on the stage for reuse.
		if (window != null)
			window.clear();
	}
}
