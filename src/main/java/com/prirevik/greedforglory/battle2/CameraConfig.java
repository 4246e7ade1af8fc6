/*
 * Holds the world screens' tilt limit and applies it to a camera, with an optional reset of the
 * view.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.GameCamera;

/** The world screens' standard camera set-up. */
final class CameraConfig {
    /** The lowest the player may tilt the camera over a village. */
    static final float TILT_LIMIT = 20.0f;

    private CameraConfig() {
    }

    /** Sets the camera's limits; with reset it also jumps to the standard view. */
    static void apply(GameCamera camera, boolean reset) {
        // The tilt limit is set on every call; only the reset depends on the flag.
        camera.setTiltLimit(TILT_LIMIT);
        if (reset) {
            camera.resetView();
        }
    }
}
