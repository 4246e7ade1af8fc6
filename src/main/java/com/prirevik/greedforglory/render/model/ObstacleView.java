/*
 * Shows an obstacle with an optional model and ground plate, a clearing timer shown through
 * Animator's label, and an optional listener that runs after each refresh.
 */
package com.prirevik.greedforglory.render.model;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/** The view of an obstacle: its model (if any), its ground plate (if any) and its clearing timer. */
public class ObstacleView extends Animator {

    private ViewListener listener;

    public ObstacleView(ModelInstance model, ModelInstance base, Skin uiSkin, Skin enemySkin, Group effectLayer) {
        // The model may be null, leaving a view with only a plate or only a label anchor.
        if (model != null) {
            instances.add(model);
        }
        this.base = base;
        this.uiSkin = uiSkin;
        this.effectLayer = effectLayer;
    }

    public void setListener(ViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void refresh() {
        // Tint first, then the listener, as in BuildingView.
        super.refresh();
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** Milliseconds left on the clearing; the timer label shows while above zero. */
    public void setClearTime(long clearTime) {
        // Stored as given, so a positive value shows the label on the next update.
        this.remainingTime = clearTime;
    }
}
