/*
 * Declares the calls a trap's lasting effect takes: update by frame delta, render into the model
 * cache, and dispose.
 */
package com.prirevik.greedforglory.kw.render.model;

import com.prirevik.greedforglory.render.model.ModelCache;

/** An effect a trap keeps while it lasts, such as its overlay on the wall it is linked to. */
public interface TrapEffect {

    void update(float delta);

    void render(ModelCache cache);

    void dispose();
}
