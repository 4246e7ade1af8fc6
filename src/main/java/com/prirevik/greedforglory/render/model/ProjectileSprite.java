/*
 * An Animator with a single model instance and no other state.
 */
package com.prirevik.greedforglory.render.model;

import com.badlogic.gdx.graphics.g3d.ModelInstance;

/** The view of a projectile drawn as one model, such as an arrow or a stone. */
public class ProjectileSprite extends Animator {

    public ProjectileSprite(ModelInstance instance) {
        instances.add(instance);
    }
}
