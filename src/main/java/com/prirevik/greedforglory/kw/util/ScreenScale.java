/*
 * Keeps the transform in static fields: update refreshes them, and scaleX and scaleY apply them.
 * Until update is first called, the scale is 1.
 */
package com.prirevik.greedforglory.kw.util;

import com.prirevik.greedforglory.assets.UiScale;

/**
 * The transform from the interface's reference coordinates to the screen, for drawing in
 * reference units (such as the 2D effects over the village): a uniform scale, and an offset in
 * reference units. The interface fills the screen, so the offset is zero.
 */
public final class ScreenScale {

    public static float scale = 1f;
    public static float offsetX;
    public static float offsetY;

    private ScreenScale() {
    }

    /** Takes the scale of the screen's current size; called when the screen size changes. */
    public static void update() {
        // The scale is whatever UiScale gives for one reference unit.
        scale = UiScale.scale(1f);
        offsetX = 0f;
        offsetY = 0f;
    }

    public static float scaleX(float value) {
        return value * scale;
    }

    /**
     * Uses the same factor as scaleX to keep proportions: at scale 2, 10 reference units become 20
     * on both axes.
     */
    public static float scaleY(float value) {
        return value * scale;
    }
}
