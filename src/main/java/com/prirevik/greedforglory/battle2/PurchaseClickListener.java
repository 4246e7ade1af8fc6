/*
 * When the button changes, pushes a BuildingPopup for the TREASURE category, named by the enum's
 * name, over the current screen. The popup uses the chest screen's CityBuilder and skin.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.kw.game.data.building.BuildingCategory;

/** The purchase button beside the diamonds: opens the diamond shop over the chest screen. */
class PurchaseClickListener extends ChangeListener {
    final OpenTreasureScreen screen;

    PurchaseClickListener(OpenTreasureScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.screen.cityBuilder.pushScreen(new BuildingPopup(this.screen.cityBuilder, BuildingCategory.TREASURE.name(), false, this.screen.skin, "treasure chest"), true);
    }
}
