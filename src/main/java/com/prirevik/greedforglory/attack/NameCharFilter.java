/*
 * Checks each character typed into the name field. The tests are plain ASCII ranges, so accented
 * or non-Latin letters such as 'é' are rejected.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldFilter;

// Accepts letters, digits and spaces, but no leading space.
final class NameCharFilter implements TextFieldFilter {
    @Override
    public boolean acceptChar( final TextField textField, final char c ) {
        // Only an empty field blocks a space. Later spaces pass, and the name is trimmed when it
        // is confirmed.
        if ((textField.getText().length() == 0) && (c == ' ')) { return false; }
        boolean found = false;

        if ((c >= 'a') && (c <= 'z')) {
            found = true;
        } else if ((c >= 'A') && (c <= 'Z')) {
            found = true;
        } else if ((c >= '0') && (c <= '9')) {
            found = true;
        } else {
            // Any other character misses every case and leaves found false.
            switch (c) {
                case ' ':
                    found = true;
                    break;
            }
        }
        return found;
    }
}
