/*
 * Submits the confirmed name with the trimmed referral code, then drops keyboard focus and hides
 * the on-screen keyboard. With no listener set, the code is still trimmed and the keyboard still
 * closes.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ReferralDoneListener extends ChangeListener {
    final TutorialPopup owner;

    ReferralDoneListener(final TutorialPopup owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        String referralCode = owner.referralField.getText().trim();
        owner.referralField.setText(referralCode);
        if (owner.listener != null) {
            owner.listener.onNameSubmitted(owner.chosenName, referralCode);
        }
        owner.nameStack.getStage().setKeyboardFocus(null);
        Gdx.input.setOnscreenKeyboardVisible( false );
    }

}
