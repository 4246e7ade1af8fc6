/*
 * The fields are package-private with public setters, so code outside the package can set them but
 * not read them. NaN marks each of the five view values as not set, and speed starts at 0.2.
 */
package com.prirevik.greedforglory.kw;

/**
 * A view the game camera eases towards (GameCamera.animateTo). Values that are not set keep the
 * camera's current ones.
 */
public class CameraTarget {
    float speed = 0.2f;
    float rotation = Float.NaN;
    float tilt = Float.NaN;
    float distance = Float.NaN;
    float x = Float.NaN;
    float z = Float.NaN;

    /** The share of the remaining way covered per 1/60 s, from 0 (never) to 1 (at once). */
    public void setSpeed(float speed) {
        // At 60 frames a second, a speed of 0.2 covers a fifth of the remaining gap each frame, so
        // after three frames 0.8^3, about 51%, of it is still left.
        this.speed = speed;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /** The x of the ground point looked at. */
    public void setX(float x) {
        this.x = x;
    }

    /** The z of the ground point looked at. */
    public void setZ(float z) {
        this.z = z;
    }
}
