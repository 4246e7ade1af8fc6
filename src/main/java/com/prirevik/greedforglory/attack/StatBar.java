/*
 * Draws a stat bar from four stacked actors, drawn in this order: background, upgrade fill, value
 * fill and label. Setters store a value and invalidate. layout then turns the value and the
 * upgrade value into widths through fraction. Both fills are anchored at the left edge or, for
 * FILL_FROM_RIGHT, at the right edge.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.greedforglory.assets.UiScale;

/**
 * A statistic as a bar between a minimum and a maximum: the current value filled, the gain of
 * the next level (the upgrade value) in the upgrade colour after it, and the statistic's name
 * over the bar.
 */
public class StatBar extends WidgetGroup {
    private final Image background;
    private final Image upgradeFill;
    private final Image fill;
    private final Label label;
    private final BarFillMode fillMode;
    private final int min;
    /**
     * The maximum can change after construction; the minimum cannot.
     */
    private int max;
    private int value;
    private int upgradeValue;

    /** The last flag is passed by the callers; its meaning is not known from them. */
    public StatBar(Skin skin, String backgroundRegion, String fillRegion, String upgradeRegion, BarFillMode fillMode, int min, int max, String label, boolean flag) {
        this.fillMode = fillMode;
        this.min = min;
        this.max = max;
        Drawable backgroundDrawable = skin.getDrawable(backgroundRegion);
        background = new Image(backgroundDrawable);
        upgradeFill = new Image(skin.getDrawable(upgradeRegion));
        fill = new Image(skin.getDrawable(fillRegion));
        this.label = new Label(label, skin, "info-stats-subtitle");
        addActor(background);
        addActor(upgradeFill);
        // Added after the upgrade fill so it covers it; only the part of the upgrade fill past the
        // value stays visible.
        addActor(fill);
        addActor(this.label);
    }

    public void setMaxValue(int max) {
        this.max = max;
        invalidate();
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    /** The value at the next level. */
    public void setUpgradeValue(int upgradeValue) {
        this.upgradeValue = upgradeValue;
        invalidate();
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    /**
     * Gives a value's position between min and max, clamped to 0..1; an empty or inverted range
     * gives 0 instead of dividing by zero. With min 0 and max 200, a value of 50 gives 0.25.
     */
    private float fraction(int v) {
        if (max <= min) {
            return 0f;
        }
        return Math.min(1f, Math.max(0f, (float) (v - min) / (max - min)));
    }

    @Override
    public void layout() {
        float width = getWidth();
        float height = getHeight();
        background.setBounds(0, 0, width, height);
        float valueWidth = width * fraction(value);
        // Never shorter than the value fill, so an upgrade value below the current value shows no
        // upgrade part. With value 50 and upgrade 80 on a 0..200 bar 100 wide, the fill is 25 and
        // the upgrade fill 40, leaving 15 in the upgrade colour.
        float upgradeWidth = width * Math.max(fraction(upgradeValue), fraction(value));
        if (fillMode == BarFillMode.FILL_FROM_RIGHT) {
            fill.setBounds(width - valueWidth, 0, valueWidth, height);
            upgradeFill.setBounds(width - upgradeWidth, 0, upgradeWidth, height);
        } else {
            fill.setBounds(0, 0, valueWidth, height);
            upgradeFill.setBounds(0, 0, upgradeWidth, height);
        }
        // The label is inset by five scaled units on each side; getPrefWidth adds the same ten.
        label.setBounds(UiScale.scale(5f), 0, width - UiScale.scale(10f), height);
    }

    @Override
    public float getPrefWidth() {
        return Math.max(background.getPrefWidth(), label.getPrefWidth() + UiScale.scale(10f));
    }

    @Override
    public float getPrefHeight() {
        return Math.max(background.getPrefHeight(), label.getPrefHeight());
    }
}
