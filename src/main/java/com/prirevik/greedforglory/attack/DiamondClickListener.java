/*
 * Handles a diamond-skip press: it takes the StageNode parent of the owner's checked button and
 * requests that level's completion, paid with diamonds.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class DiamondClickListener extends ChangeListener {
    final CampaignPathGroup owner;

    DiamondClickListener(CampaignPathGroup owner){
        this.owner = owner;
    }
    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        StageNode selected = (StageNode) owner.stageButtons.getChecked().getParent();
        owner.sendStageRequest(selected.getStatus().levelId, true);
    }
}
