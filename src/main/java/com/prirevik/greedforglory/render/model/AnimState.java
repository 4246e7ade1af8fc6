/*
 * Each constant's name() is looked up as the animation id, so renaming a constant changes which
 * animation plays.
 */
package com.prirevik.greedforglory.render.model;

/** The named animations a view can play; each constant is the animation id in the model file. */
public enum AnimState {
    idle,
    cheer,
    attack,
    fill_empty,
    fill_empty_mid,
    fill_mid,
    fill_mid_full,
    fill_full
}
