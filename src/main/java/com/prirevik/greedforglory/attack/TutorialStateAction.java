/*
 * Sets touch handling on the popup's root stack for the current step; TutorialPopup calls act(0)
 * directly each time it shows the guide buttons. Intro attack-orc steps let only the buttons take
 * touches. Non-intro steps disable touch on both the stack and the popup. Other intro steps keep
 * the earlier settings.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.prirevik.greedforglory.assets.TutorialSteps;

class TutorialStateAction extends Action {
    final TutorialPopup owner;

    TutorialStateAction(TutorialPopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean act(final float delta) {
        owner.rootStack.clearListeners();
        if (TutorialSteps.isIntroStep(owner.step)) {
            if (TutorialSteps.isAttackOrcStep(owner.step)) {
                owner.rootStack.clearListeners();
                owner.rootStack.setTouchable(Touchable.childrenOnly);
            }
        } else {
            owner.rootStack.setTouchable( Touchable.disabled );
            owner.setTouchable( Touchable.disabled );
        }
        // True reports the action as finished; the popup ignores the result because it calls act
        // directly.
        return true;
    }
}
