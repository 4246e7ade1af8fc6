/*
 * Turns a direction into pitch and yaw in degrees, and shifts target angles to lie within half a
 * turn of the current ones, so turning between them takes the short way.
 */
package com.prirevik.greedforglory.kw.util;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

/**
 * Angles for free models (ProjectileModel): rotation in degrees, y turning about the up axis,
 * then x tilting, then z rolling, with the model's length along its z axis.
 */
public final class VectorMath {

    private VectorMath() {
    }

    /** Returns the rotation that points a model's z axis from origin towards target (no roll). */
    public static Vector3 anglesBetween(Vector3 origin, Vector3 target) {
        float dx = target.x - origin.x;
        float dy = target.y - origin.y;
        float dz = target.z - origin.z;
        // atan2(dx, dz) measures yaw from +z towards +x: a target straight along +x gives 90, and
        // one along +z gives 0.
        float yaw = MathUtils.atan2(dx, dz) * MathUtils.radiansToDegrees;
        // Pitch is negative when the target is higher: rising 1 over a horizontal distance of 1
        // gives -45.
        float pitch = MathUtils.atan2(-dy, (float) Math.sqrt(dx * dx + dz * dz)) * MathUtils.radiansToDegrees;
        return new Vector3(pitch, yaw, 0f);
    }

    /**
     * Moves each of the angles by whole turns to within half a turn of the current ones, so a
     * rotation from current to angles takes the short way round.
     */
    public static void alignAngles(Vector3 current, Vector3 angles) {
        angles.x = align(current.x, angles.x);
        angles.y = align(current.y, angles.y);
        angles.z = align(current.z, angles.z);
    }

    private static float align(float current, float angle) {
        // Moves in whole turns: current 10 with angle 350 gives -10. Values exactly 180 apart are
        // left as they are.
        while (angle - current > 180f) {
            angle -= 360f;
        }
        while (angle - current < -180f) {
            angle += 360f;
        }
        return angle;
    }
}
