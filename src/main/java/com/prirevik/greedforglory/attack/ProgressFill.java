/*
 * Non-touchable bar made of a background image with a fill image on top, whose width follows a
 * clamped fraction. setFraction stores the value and invalidates, and layout sizes both images
 * from the group's own size. The preferred, min and max sizes all return the current size, so the
 * bar keeps whatever size its parent or caller gives it.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import com.prirevik.greedforglory.assets.UiScale;

public class ProgressFill extends WidgetGroup {
    private Image backgroundImage;
    private Image fillImage;
    private float fraction;
    private boolean alignRight;

    public ProgressFill(Drawable progressBackground, Drawable progressFill, boolean alignRight) {
        super();
        this.alignRight = alignRight;
        backgroundImage = new Image(progressBackground);
        addActor(backgroundImage);
        fillImage = new Image(progressFill);
        addActor(fillImage);
        this.setTouchable(Touchable.disabled);
    }

    public void setFraction(float progress) {
        // Clamps to 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
        this.fraction = Math.min(1.0f, Math.max(0.0f, progress));
        this.invalidate();
    }

    public float getPrefWidth() {
        return getWidth();
    }

    public float getPrefHeight() {
        return getHeight();
    }

    public float getMinWidth() {
        return getWidth();
    }

    public float getMinHeight() {
        return getHeight();
    }

    public float getMaxWidth() {
        return getWidth();
    }

    public float getMaxHeight() {
        return getHeight();
    }

    public void layout() {
        backgroundImage.setWidth(getWidth());
        backgroundImage.setHeight(getHeight());
        backgroundImage.setX(0);
        backgroundImage.setY(0);
        backgroundImage.invalidate();
        backgroundImage.validate();
        // The fill spans the width minus a 2-unit inset on each side, times the fraction, but
        // never less than 8 scaled units. With scale 1 and width 204, fraction 0.5 gives 100 and
        // fraction 0.01 still gives 8.
        float fillWidth = Math.max(UiScale.scale(8f), (this.getWidth() - UiScale.scale(4f)) * fraction);
        // Right alignment anchors the fill's right edge 2 units inside the bar, so the fill grows
        // leftward.
        if (alignRight) {
            fillImage.setWidth(fillWidth);
            fillImage.setHeight(getHeight() - UiScale.scale(4f));
            fillImage.setX(this.getWidth() - fillWidth - UiScale.scale(2f));
            fillImage.setY(UiScale.scale(2f));
        }
        else {
            fillImage.setWidth(fillWidth);
            fillImage.setHeight(getHeight() - UiScale.scale(4f));
            fillImage.setX(UiScale.scale(2f));
            fillImage.setY(UiScale.scale(2f));
        }

        fillImage.invalidate();
        fillImage.validate();

        // The 8-unit minimum would leave a stub at zero, so a zero fraction hides the fill
        // entirely.
        if (fraction == 0) {
            fillImage.setVisible(false);
        }
        else {
            fillImage.setVisible(true);
        }
    }
}
