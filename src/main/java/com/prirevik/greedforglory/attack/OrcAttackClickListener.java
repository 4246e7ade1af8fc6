/*
 * Runs the same step dispatch as OrcAttackCallback, in click-listener form.
 * TutorialPopup.handleTap calls clicked directly with a null event and zero coordinates; neither
 * is read here.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.battle.TutorialStep;
import com.prirevik.greedforglory.battle2.OrcAttackScreen;

class OrcAttackClickListener extends ClickListener {
    final TutorialPopup owner;

    OrcAttackClickListener(final TutorialPopup owner) { this.owner = owner; }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
        if (owner.step == TutorialStep.ORC_ATTACK) {
            owner.game.pushScreen( new OrcAttackScreen( owner.game, owner.gameState ), true );
            ErrorPopup.show(Localizer.getTutorialText("ORC_ATTACK_POPUP", owner.game.getPlayerData()), false);
        } else if (owner.step == TutorialStep.ATTACK_ORCS) {
            // The listener is called without a null check, so it must be set by the time this step
            // is reached.
            owner.listener.onAttackOrcs();
        }
    }
}
