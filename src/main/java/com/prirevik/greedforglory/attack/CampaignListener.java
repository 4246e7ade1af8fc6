package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.greedforglory.battle.LevelStatusMessage;

/**
 * Callbacks from a campaign path. onStageTappedAt also fires from layout for the checked stage,
 * not only on taps.
 */
public interface CampaignListener {
    /**
     * Called when the action button is pressed for a regular stage.
     */
    void onStageTapped(LevelStatusMessage status);

    /**
     * Called when a stage is selected.
     *
     * @param status - the status of the selected stage.
     * @param openPosition - the position of the selected stage.
     */
    void onStageTappedAt(LevelStatusMessage status, Vector2 openPosition);
}
