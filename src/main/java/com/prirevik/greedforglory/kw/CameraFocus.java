/*
 * Holds settings only: the fields are package-private with public setters, so code outside the
 * package can set them but not read them. smoothing starts at 0.2, and the offsets and the centre
 * start at 0.
 */
package com.prirevik.greedforglory.kw;

/**
 * A ground point the game camera follows from a fixed offset (GameCamera.setTarget): the camera
 * sits offsetY above and offsetZ behind the centre, looking at it.
 */
public class CameraFocus {
    float smoothing = 0.2f;
    float offsetY;
    float offsetZ;
    float centerX;
    float centerZ;

    /** The share of the remaining way covered per 1/60 s, as CameraTarget.setSpeed. */
    public void setSmoothing(float smoothing) {
        this.smoothing = smoothing;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setOffsetZ(float offsetZ) {
        this.offsetZ = offsetZ;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterZ(float centerZ) {
        this.centerZ = centerZ;
    }
}
