/*
 * Callbacks that the tutorial popup and its helper listeners use to report player actions and step
 * changes to the rest of the game.
 */
package com.prirevik.greedforglory.attack;

import com.prirevik.greedforglory.battle.TutorialStep;

public interface TutorialListener {
    void onAttackOrcs();
    void onStepChanged( TutorialStep step );
    void onStepTransition( TutorialStep prevStep, TutorialStep newStep );
    /**
     * referralCode is the trimmed field text, or an empty string when the player skips the
     * referral form.
     */
    void onNameSubmitted( String name, String referralCode );
    void onEnabledChanged( boolean enabled );
    void onStepSelected(TutorialStep step);
    /** Moves the tutorial on to its next step. */
    void advance();
}
