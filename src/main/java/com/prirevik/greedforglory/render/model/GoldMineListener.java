/*
 * Connects a gold mine's view to ModelFactory: each refresh asks the factory to update the mine's
 * fill animation for this building.
 */
package com.prirevik.greedforglory.render.model;

import com.prirevik.greedforglory.kw.game.entity.Building;

/** Keeps a gold mine's fill animation in step with its stock each time its view refreshes. */
public class GoldMineListener implements ViewListener {

    private final ModelFactory factory;
    private final Building building;

    public GoldMineListener(ModelFactory factory, Building building) {
        this.factory = factory;
        this.building = building;
    }

    @Override
    public void onRefresh() {
        // Runs on every refresh, so the fill animation follows each change of tint or dimming.
        factory.updateMineFill(building);
    }
}
