/*
 * A building view with models and a ground plate, without the skin and layer that BuildingView
 * uses for its label.
 */
package com.prirevik.greedforglory.render.model;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/** The view of a building in a battle: models and ground plate, without timers or listener. */
public class SimpleBuildingView extends UnitView {

    public SimpleBuildingView(Array<ModelInstance> instances, ModelInstance base, Skin uiSkin, Group effectLayer) {
        super(instances);
        // uiSkin and effectLayer are not stored, so the timer label never appears.
        this.base = base;
    }
}
