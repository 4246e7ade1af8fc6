/*
 * Declares the per-frame calls a free-standing effect takes: update by the frame's delta, render
 * into the model cache, and dispose.
 */
package com.prirevik.greedforglory.kw.render.model;

import com.prirevik.greedforglory.render.model.ModelCache;

/** A visual effect placed in the world on its own (not on an entity view), updated and drawn by the World. */
public interface EffectView {

    void update(float delta);

    void render(ModelCache cache);

    void dispose();
}
