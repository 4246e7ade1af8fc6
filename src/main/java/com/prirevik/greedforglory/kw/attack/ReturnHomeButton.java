/*
 * Passes its text, skin and named style straight to TextButton and adds nothing else, so these
 * buttons get a type of their own.
 */
package com.prirevik.greedforglory.kw.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * The battle screen's large bottom buttons (return home, next opponent): the text and icon are
 * stacked over it, so it carries its style and usually no text of its own.
 */
public class ReturnHomeButton extends TextButton {

    public ReturnHomeButton(String text, Skin skin, String styleName) {
        super(text, skin, styleName);
    }
}
