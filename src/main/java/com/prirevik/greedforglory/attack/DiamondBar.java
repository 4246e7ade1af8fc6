/*
 * Stacks an optional background image under a DiamondBarContent, so both fill the same area, and
 * sends presses to one click listener that can be replaced.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * The player's diamonds as a bar (its content, a DiamondBarContent) over an optional background;
 * a press anywhere on it goes to the click listener, as in opening the diamond shop.
 */
public class DiamondBar extends Stack {
    private final DiamondBarContent content;
    private ClickListener clickListener;

    /** @param background drawn under the content; null for none */
    public DiamondBar(Drawable background, DiamondBarContent content) {
        this.content = content;
        // A null background adds nothing, which leaves the content as the stack's only child.
        if (background != null) {
            add(new Image(background));
        }
        add(content);
    }

    public DiamondBarContent getContent() {
        return content;
    }

    /** Replaces the listener told of presses. */
    public void setClickListener(ClickListener listener) {
        // The previous listener is removed first, so repeated calls never leave two of these
        // listeners reacting to one press.
        if (clickListener != null) {
            removeListener(clickListener);
        }
        clickListener = listener;
        addListener(listener);
    }
}
