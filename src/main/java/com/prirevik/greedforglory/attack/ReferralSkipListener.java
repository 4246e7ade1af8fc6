/*
 * Submits the chosen name with an empty referral code, ignoring anything typed in the referral
 * field. It then clears keyboard focus and hides the on-screen keyboard.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ReferralSkipListener extends ChangeListener {
    final TutorialPopup owner;

    ReferralSkipListener(final TutorialPopup owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (owner.listener != null) { owner.listener.onNameSubmitted(owner.chosenName, ""); }
        owner.nameStack.getStage().setKeyboardFocus(null);
        Gdx.input.setOnscreenKeyboardVisible( false );
    }
}
