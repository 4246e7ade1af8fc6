/*
 * Wraps a scene2d Window. It keeps the title it was built with and offers named helpers for
 * modality and header text.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

/** A window with a header text, the base of the game's popups. */
public class BasePopup extends Window {

    /** The popup's title as given, before any localisation or header change. */
    protected String titleText;

    public BasePopup(String title, Skin skin, String windowStyleName) {
        super(title, skin, windowStyleName);
        // Stored as given; setHeaderText changes only the label, so this keeps the original title.
        this.titleText = title;
    }

    /** A modal popup takes every touch on the stage while it is shown. */
    public void setPopupModal(boolean modal) {
        // Passes straight to Window.setModal.
        setModal(modal);
    }

    /** Sets the text of the window's header (its title bar). */
    public void setHeaderText(String text) {
        // Changes only the label, not titleText.
        getTitleLabel().setText(text);
    }
}
