package com.prirevik.greedforglory.kw;

/** Who moves the game camera: the player's input, or a focus the screen set. */
public enum CameraControl {
    /** Gestures and keys move the camera; a focus set earlier is no longer followed. */
    USER,
    /** The camera follows the CameraFocus given to GameCamera.setTarget. */
    FOCUS
}
