/*
 * Reacts to a stage button's change. A checked stage's icon turns white, its status and position
 * go to the campaign listener if there is one, and selectStage moves the skip controls. An
 * unchecked stage's icon takes the campaign-yellow colour.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.greedforglory.battle.LevelStatusMessage;

class StageSelectionHandler implements StageSelectionListener {
    final CampaignPathGroup owner;

    StageSelectionHandler(CampaignPathGroup owner){
        this.owner = owner;
    }
    @Override
    public void onStageChanged(StageNode stage, LevelStatusMessage status) {
        if (stage.getButton().isChecked()) {
            stage.getIcon().setColor(owner.assets.getColor("white"));
            if (owner.listener != null) {
                owner.listener.onStageTappedAt(status, new Vector2(stage.getX(), stage.getY()));
            }
            owner.selectStage(stage);
        } else {
            stage.getIcon().setColor(owner.assets.getColor("campaign-yellow"));
        }

    }
}
