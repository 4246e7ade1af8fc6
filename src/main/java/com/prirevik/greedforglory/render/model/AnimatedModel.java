/*
 * Holds one AnimationController bound to this instance. play starts a looping animation, and
 * update advances it by the frame time.
 */
package com.prirevik.greedforglory.render.model;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;

/** An instance of a KanModel that plays its named animations. */
public class AnimatedModel extends ModelInstance {

    /**
     * The controller drives this instance's nodes, so each AnimatedModel animates on its own even
     * when several share one model.
     */
    private final AnimationController controller = new AnimationController(this);

    public AnimatedModel(KanModel model) {
        super(model);
    }

    /** Loops the animation named after the state; a model without it keeps its current pose. */
    public void play(AnimState state) {
        if (getAnimation(state.name()) != null) {
            // A loop count of -1 repeats the animation forever at normal speed. The 0.2 second
            // transition blends it in from the current pose.
            controller.animate(state.name(), -1, 1f, null, 0.2f);
        }
    }

    public void update(float delta) {
        controller.update(delta);
    }
}
