/*
 * Pools Rectangle objects; Pool calls newObject, which creates a new zero-sized rectangle at the
 * origin, only when no freed one is available.
 */
package com.prirevik.greedforglory.assets;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;

final class RectanglePool extends Pool<Rectangle> {
    @Override
    protected Rectangle newObject() {
        return createRectangle();
    }

    protected Rectangle createRectangle() {
        return new Rectangle();
    }
}
