/*
 * Holds the tutorial step in one public field that callers read and overwrite directly; the
 * constructor only sets the starting step.
 */
package com.prirevik.greedforglory.kw;

import com.prirevik.greedforglory.battle.TutorialStep;

/**
 * The new player's tutorial as the client keeps it: the step the player is on, END once done.
 * The login starts it at the server's step; the home screen's tutorial helper moves it on and
 * records each step with the server.
 */
public class Tutorial {
    public TutorialStep currentStep;

    public Tutorial(TutorialStep currentStep) {
        this.currentStep = currentStep;
    }
}
