/*
 * Moves the camera to the town center whenever its view refreshes while the building is selected.
 */
package com.prirevik.greedforglory.render.model;

import com.prirevik.greedforglory.battle2.BaseGameplayScreen;
import com.prirevik.greedforglory.kw.game.entity.Building;

/** Brings the camera to the town center when it is selected. */
public class TownCenterListener implements ViewListener {

    private final BaseGameplayScreen screen;
    private final Building building;

    public TownCenterListener(ModelFactory factory, BaseGameplayScreen screen, Building building) {
        this.screen = screen;
        this.building = building;
    }

    @Override
    public void onRefresh() {
        // The focus depends on the building's selection, not on the view's.
        if (building.isSelected()) {
            screen.focusOnBuilding(building);
        }
    }
}
