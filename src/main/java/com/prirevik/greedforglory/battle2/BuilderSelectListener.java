/*
 * Handles a choice in the build shop by closing the shop and telling the village screen to start
 * placing that building type.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.BuilderItem;
import com.prirevik.greedforglory.attack.BuilderItemListener;

/** A building was chosen in the build shop: the shop closes and the village starts placing it. */
class BuilderSelectListener implements BuilderItemListener {
    final BuildingPopup owner;

    BuilderSelectListener(BuildingPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onBuildingSelected(BuilderItem item) {
        // The shop is popped first, then the main screen starts placing the item's building type.
        this.owner.cityBuilder.popScreen();
        this.owner.cityBuilder.getMainScreen().startPlacing(item.getBuildingType());
    }
}
