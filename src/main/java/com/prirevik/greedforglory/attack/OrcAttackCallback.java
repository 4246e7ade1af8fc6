/*
 * Acts on a tutorial button press according to the popup's current step. ORC_ATTACK pushes an orc
 * attack screen for the popup's world and shows the popup text. ATTACK_ORCS hands off to the
 * listener. Any other step does nothing.
 */
package com.prirevik.greedforglory.attack;

import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.battle.TutorialStep;
import com.prirevik.greedforglory.battle2.OrcAttackScreen;

class OrcAttackCallback implements AttackCallback {
    final TutorialPopup owner;

    OrcAttackCallback(final TutorialPopup owner) { this.owner = owner; }

    @Override
    public void onCallback() {
        if (owner.step == TutorialStep.ORC_ATTACK) {
            owner.game.pushScreen( new OrcAttackScreen( owner.game, owner.gameState ), true );
            ErrorPopup.show(Localizer.getTutorialText("ORC_ATTACK_POPUP", owner.game.getPlayerData()), false);
        } else if (owner.step == TutorialStep.ATTACK_ORCS) {
            owner.listener.onAttackOrcs();
        }
    }
}
