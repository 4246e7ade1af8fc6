/*
 * Static helpers that convert layout numbers written for a 640-pixel shorter side to the current
 * screen, and that tell tablets from phones by the screen's physical diagonal. Each call reads the
 * current Gdx.graphics size, so results follow resizes but are not cached.
 */
package com.prirevik.greedforglory.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

/**
 * Scales the interface's sizes, pads and positions from the reference screen they are written
 * for to the screen the game runs on.
 */
public final class UiScale {

    /** The shorter side, in pixels, of the screen the interface's sizes are written for. */
    private static final float REFERENCE_SIZE = 640f;

    /** The smallest diagonal, in inches, of a large screen (a tablet). */
    private static final float LARGE_SCREEN_INCHES = 7f;

    /**
     * Holds only static helpers and is never instantiated.
     */
    private UiScale() {
    }

    /**
     * Returns the value scaled by the ratio of the screen's shorter side to the reference one; a
     * screen with no size yet (the headless backend) keeps the value.
     */
    public static float scale(float value) {
        // Example: on a 1280x720 screen the shorter side is 720, so scale(10) returns 10 * 720 /
        // 640 = 11.25; the result is the same in portrait or landscape.
        float shorterSide = Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        if (shorterSide <= 0f) {
            return value;
        }
        return value * shorterSide / REFERENCE_SIZE;
    }

    /** Sizes the widget to its preferred size, scaled; the same each time it is called. */
    public static void scaleActor(Widget widget) {
        // The size always comes from the preferred size and never from the current size, so
        // repeated calls do not compound the scaling.
        widget.setSize(scale(widget.getPrefWidth()), scale(widget.getPrefHeight()));
    }

    /** Returns whether the screen is a large one, such as a tablet's. */
    public static boolean isLargeScreen() {
        // Pixels divided by pixels per inch give inches; width and height use their own PPI
        // because the two axes can differ.
        float widthInches = Gdx.graphics.getWidth() / Gdx.graphics.getPpiX();
        float heightInches = Gdx.graphics.getHeight() / Gdx.graphics.getPpiY();
        // Example: 1280x800 at 160 PPI is 8 by 5 inches, a diagonal of about 9.43, which is at
        // least 7, so it counts as large.
        return Math.sqrt(widthInches * widthInches + heightInches * heightInches) >= LARGE_SCREEN_INCHES;
    }
}
