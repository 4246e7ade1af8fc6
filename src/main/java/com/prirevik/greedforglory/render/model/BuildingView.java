/*
 * Extends UnitView with a ground plate, a timer label and an optional ViewListener. Every refresh
 * first reapplies the tint and then calls the listener. In a visit, readOnly suppresses the timer.
 */
package com.prirevik.greedforglory.render.model;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/** The view of a building in the home village or a visit: models, ground plate and construction timer. */
public class BuildingView extends UnitView {

    private ViewListener listener;
    /** In a visit no timers are shown. */
    private boolean readOnly;

    /**
     * The skin and layer enable the timer label in Animator.update(delta, camera).
     */
    public BuildingView(Array<ModelInstance> instances, ModelInstance base, Skin uiSkin, Skin enemySkin, Group effectLayer) {
        super(instances);
        this.base = base;
        this.uiSkin = uiSkin;
        this.effectLayer = effectLayer;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setListener(ViewListener listener) {
        this.listener = listener;
    }

    /** Reapplies the tint and tells the listener. */
    @Override
    public void refresh() {
        // The tint is applied before the listener runs, so a listener that changes the animation
        // or the camera sees the updated materials.
        super.refresh();
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** The animation playing, carried over when the building gets a new view. */
    public AnimState getState() {
        return state;
    }

    /** Milliseconds left on the construction or upgrade; the timer label shows while above zero. */
    public void setRemainingTime(long remainingTime) {
        // readOnly is checked only here, so setReadOnly must be called before the time is set. A
        // zero value removes the label on the next update.
        this.remainingTime = readOnly ? 0L : remainingTime;
    }

    /** A builder has been put to work on the building: the models show their work animation. */
    public void onJobAdded() {
        playAnimation(AnimState.cheer);
    }

    /** Darkens the models, as behind a tutorial prompt. */
    public void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
        // Refreshing at once makes the new shade visible and also runs the listener.
        refresh();
    }
}
