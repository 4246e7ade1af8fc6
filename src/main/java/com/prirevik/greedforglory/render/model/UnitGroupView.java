/*
 * Gives battle and deployed units their own view type on top of UnitView; building one hands only
 * the model instances up to UnitView's constructor.
 */
package com.prirevik.greedforglory.render.model;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/** The view of a unit in a battle or deployed from the troop panel. */
public class UnitGroupView extends UnitView {

    public UnitGroupView(Array<ModelInstance> instances, Skin uiSkin, Group effectLayer) {
        super(instances);
    }
}
