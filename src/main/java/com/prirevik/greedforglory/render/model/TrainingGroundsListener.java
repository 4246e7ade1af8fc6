/*
 * Moves the camera to the training grounds whenever their view refreshes while the building is
 * selected, the same way as the barracks and town center.
 */
package com.prirevik.greedforglory.render.model;

import com.prirevik.greedforglory.battle2.BaseGameplayScreen;
import com.prirevik.greedforglory.kw.game.entity.Building;

/** Brings the camera to the training grounds when they are selected. */
public class TrainingGroundsListener implements ViewListener {

    private final BaseGameplayScreen screen;
    private final Building building;

    public TrainingGroundsListener(ModelFactory factory, BaseGameplayScreen screen, Building building) {
        this.screen = screen;
        this.building = building;
    }

    @Override
    public void onRefresh() {
        // Nothing happens when the grounds are not selected.
        if (building.isSelected()) {
            screen.focusOnBuilding(building);
        }
    }
}
