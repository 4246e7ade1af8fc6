/*
 * Fills its own bounds with one drawable, tinted by the actor's color and faded with its parents'
 * alpha.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/** Draws a drawable over its whole bounds, such as a screen's background. */
public class BackgroundActor extends Widget {
    private final Drawable drawable;

    public BackgroundActor(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // Multiplying by parentAlpha lets the background fade with any parent group.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        drawable.draw(batch, getX(), getY(), getWidth(), getHeight());
    }
}
