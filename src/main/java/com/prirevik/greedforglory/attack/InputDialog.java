/*
 * Adds a text field under the prompt in ConfirmDialog's body table; the field starts with the
 * default text, and getText reads whatever it holds at the time of the call.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.kw.CityBuilder;

/** A yes/no dialog that also asks for a line of text, starting from a default text. */
public class InputDialog extends ConfirmDialog {
    private final TextField inputField;

    public InputDialog(CityBuilder app, String title, Skin skin, String windowStyle, String prompt, String defaultText) {
        super(app, title, skin, windowStyle, prompt);
        inputField = new TextField(defaultText, skin);
        bodyTable.row();
        // colspan(2) lets the field span two columns of the body table.
        bodyTable.add(inputField).colspan(2).expandX().fillX().padTop(UiScale.scale(10f));
    }

    /** The text the player entered. */
    public String getText() {
        return inputField.getText();
    }
}
