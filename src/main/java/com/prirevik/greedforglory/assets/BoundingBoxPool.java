/*
 * Keeps static, process-wide libGDX pools of BoundingBox, Vector3 and Vector2 objects, so
 * per-frame math borrows scratch objects and returns them instead of allocating. Each obtain pairs
 * with the matching free, and a freed object must not be used again because the next obtain may
 * hand it out. libGDX's Pool is not synchronized, so all calls belong on one thread.
 */
package com.prirevik.greedforglory.assets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Pool;

/**
 * Temporary bounding boxes and vectors for the render thread, handed out and taken back so a
 * frame allocates none. An object obtained keeps whatever values it was freed with.
 */
public final class BoundingBoxPool {

    /**
     * BoundingBox is not Poolable, so free leaves its corners as they were; set them before
     * reading.
     */
    private static final Pool<BoundingBox> boxes = new Pool<BoundingBox>() {
        @Override
        protected BoundingBox newObject() {
            return new BoundingBox();
        }
    };

    private static final Vector3Pool vectors = new Vector3Pool();

    private static final Pool<Vector2> vectors2 = new Pool<Vector2>() {
        @Override
        protected Vector2 newObject() {
            return new Vector2();
        }
    };

    private BoundingBoxPool() {
    }

    public static BoundingBox obtain() {
        return boxes.obtain();
    }

    public static void free(BoundingBox box) {
        boxes.free(box);
    }

    public static Vector3 obtainVector() {
        return vectors.obtain();
    }

    public static void freeVector(Vector3 vector) {
        vectors.free(vector);
    }

    public static Vector2 obtainVector2() {
        return vectors2.obtain();
    }

    public static void freeVector2(Vector2 vector) {
        vectors2.free(vector);
    }
}
