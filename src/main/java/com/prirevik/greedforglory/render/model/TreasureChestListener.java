/*
 * On each refresh, plays the chest view's cheer animation while it is selected and idle otherwise.
 */
package com.prirevik.greedforglory.render.model;

import com.prirevik.greedforglory.kw.game.entity.Obstacle;

/** Opens a treasure chest's lid (its cheer animation) while it is selected, and closes it after. */
public class TreasureChestListener implements ViewListener {

    private final Obstacle chest;

    public TreasureChestListener(ModelFactory factory, Obstacle chest) {
        this.chest = chest;
    }

    @Override
    public void onRefresh() {
        // Reads the chest's current view every time, so a replaced view is still the one animated.
        chest.getView().playAnimation(chest.isSelected() ? AnimState.cheer : AnimState.idle);
    }
}
