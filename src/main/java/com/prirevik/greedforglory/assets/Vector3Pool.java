/*
 * Pools Vector3 objects; Pool calls newObject, which creates a new zero vector, only when no freed
 * vector is available.
 */
package com.prirevik.greedforglory.assets;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;

final class Vector3Pool extends Pool<Vector3> {
    @Override
    protected Vector3 newObject() {
        return createVector3();
    }

    protected Vector3 createVector3() {
        return new Vector3();
    }
}
