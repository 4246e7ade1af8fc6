/*
 * Pools Matrix4 objects; Pool calls newObject, which creates a new identity matrix, only when no
 * freed matrix is available.
 */
package com.prirevik.greedforglory.assets;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Pool;

final class Matrix4Pool extends Pool<Matrix4> {
    @Override
    protected Matrix4 newObject() {
        return createMatrix4();
    }

    protected Matrix4 createMatrix4() {
        return new Matrix4();
    }
}
