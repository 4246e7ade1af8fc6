/*
 * An Animator holding exactly one instance, whose rendering can be switched off without removing
 * it.
 */
package com.prirevik.greedforglory.render.model;

import com.badlogic.gdx.graphics.g3d.ModelInstance;

/** A single model attached to an entity, such as a wall connector, that can be hidden. */
public class ModelAttachment extends Animator {

    private boolean visible = true;

    public ModelAttachment(ModelInstance instance) {
        instances.add(instance);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void render(ModelCache cache) {
        // Hiding skips the models and the attached effects alike, but update still advances them.
        if (visible) {
            super.render(cache);
        }
    }
}
