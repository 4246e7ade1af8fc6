/*
 * Checks each character typed into the referral field against the field's current length and plain
 * ASCII letter and digit ranges.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldFilter;

// Accepts only letters and digits while the code is at most 16 characters long.
class ReferralCodeFilter implements TextFieldFilter {
    final TutorialPopup owner;

    ReferralCodeFilter(final TutorialPopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean acceptChar( final TextField textField, final char c ) {
        if ((textField.getText().length() == 0) && (c == ' ')) { return false; }
        final int length = textField.getText().length();
        boolean found = false;
        // The length is measured before the new character is added. With 16 characters present,
        // one more is accepted, giving 17; at 17, every character is refused.
        if (length <= 16) {
            if ((c >= 'a') && (c <= 'z')) {
                found = true;
            } else if ((c >= 'A') && (c <= 'Z')) {
                found = true;
            } else if ((c >= '0') && (c <= '9')) {
                found = true;
            }
        }
        return found;
    }
}
