/*
 * Hooks the base ScrollPane's vertical visual-scroll update, which moves what the pane draws, and
 * calls onScrolled only when that position really changed, so subclasses react to movement and do
 * no work on frames where nothing moves.
 */
package com.prirevik.common.gdx.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/** A scroll pane that tells its subclass when what it shows moves (onScrolled). */
public class CustomScrollPane extends ScrollPane {

    public CustomScrollPane(Actor widget, ScrollPaneStyle style) {
        super(widget, style);
    }

    @Override
    protected void visualScrollY(float pixelsY) {
        // Read before super runs, since super sets the visual position and the comparison
        // afterwards would always be equal.
        boolean moved = pixelsY != getVisualScrollY();
        super.visualScrollY(pixelsY);
        if (moved) {
            onScrolled();
        }
    }

    /** What the pane shows moved; by default nothing more happens. */
    protected void onScrolled() {
    }
}
