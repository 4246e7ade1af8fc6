/*
 * Handles the Done button of the name form. It trims the typed name and writes it back into the
 * field. A name shorter than KingdomNameBonus.baseBonus characters shows a localized error and
 * keeps the form open. Otherwise it stores the name on the popup, drops focus, hides the keyboard
 * and swaps to the referral form.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;
import com.prirevik.greedforglory.assets.ErrorCodes.Messages;
import com.prirevik.greedforglory.game.barracks.KingdomNameBonus;

class NameConfirmListener extends ChangeListener {
    final TutorialPopup owner;
    final Table nameForm;
    final Table referralForm;

    NameConfirmListener(final TutorialPopup owner, Table nameForm, Table referralForm) {
        this.owner = owner;
        this.nameForm = nameForm;
        this.referralForm = referralForm;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        String name = owner.nameField.getText().trim();
        owner.nameField.setText(name);
        if (name.length() < KingdomNameBonus.baseBonus) {
            ErrorPopup.showError(Messages.getMessage(Localizer.getCurrentLanguage(), ErrorCode.NAME_TOO_SHORT), false);
        } else {
            // The referral listeners read chosenName later when they call onNameSubmitted.
            owner.chosenName = name;
            owner.nameStack.getStage().setKeyboardFocus(null);
            Gdx.input.setOnscreenKeyboardVisible( false );
            // The two forms share one stack, so hiding one and showing the other swaps what the
            // player sees.
            nameForm.setVisible(false);
            referralForm.setVisible(true);
        }
    }
}
