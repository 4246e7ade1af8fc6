package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Ignores taps when there is no listener, or on the selected or a coming-soon node. Locked maps
 * report onMapTabTapped; others report onMapTabChanged with the node.
 */
class MapNodeClickListener extends ClickListener {
    final CampaignMapNode owner;

    MapNodeClickListener(CampaignMapNode owner){
        this.owner = owner;
    }
    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (owner.listener != null && !owner.selected && !owner.comingSoon) {
            if (owner.locked) {
                owner.listener.onMapTabTapped(owner.theme);
            } else {
                owner.listener.onMapTabChanged(owner.theme, owner);
            }
        }
    }
}
