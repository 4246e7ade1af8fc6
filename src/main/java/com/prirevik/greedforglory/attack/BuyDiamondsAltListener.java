/*
 * When the purchase button in the left-aligned layout of ResourceBar2 fires a change event, this
 * listener pushes a treasure-category BuildingPopup onto the game's screen stack. The game and
 * asset manager come from the bar that created it.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.battle2.BuildingPopup;
import com.prirevik.greedforglory.kw.game.data.building.BuildingCategory;

class BuyDiamondsAltListener extends ChangeListener {

    final ResourceBar2 owner;

    BuyDiamondsAltListener(ResourceBar2 myOwner) { owner = myOwner; }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The popup gets the TREASURE category name, false and the "diamond bar" string, and true
        // is passed to pushScreen beside it.
        owner.game.pushScreen(new BuildingPopup(owner.game,
                                                BuildingCategory.TREASURE.name(),
                                                false,
                                                owner.assets,
                                                "diamond bar"),
                              true);
    }
}
