/*
 * Moves the camera to the barracks whenever its view refreshes while the building is selected.
 */
package com.prirevik.greedforglory.render.model;

import com.prirevik.greedforglory.battle2.BaseGameplayScreen;
import com.prirevik.greedforglory.kw.game.entity.Building;

/** Brings the camera to the barracks when it is selected. */
public class BarracksListener implements ViewListener {

    private final BaseGameplayScreen screen;
    private final Building building;

    public BarracksListener(ModelFactory factory, BaseGameplayScreen screen, Building building) {
        this.screen = screen;
        this.building = building;
    }

    @Override
    public void onRefresh() {
        // Refreshes happen on every tint change, so the camera moves each time the view refreshes
        // while the building is selected.
        if (building.isSelected()) {
            screen.focusOnBuilding(building);
        }
    }
}
