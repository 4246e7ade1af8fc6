/*
 * Single-method callback; StageNode fires it on each button change, passing itself and its current
 * status.
 */
package com.prirevik.greedforglory.attack;

import com.prirevik.greedforglory.battle.LevelStatusMessage;

/** Told when a campaign stage's button (a StageNode's) is checked or unchecked. */
public interface StageSelectionListener {
    void onStageChanged(StageNode stage, LevelStatusMessage status);
}
