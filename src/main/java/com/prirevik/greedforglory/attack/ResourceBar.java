/*
 * Stacks three full-size layers: a row with the icon and a ProgressFill bar, a row with the amount
 * centred over it, and a row with the cap label at its top. The fill mode decides both the fill
 * direction and which side the icon sits on, and the whole stack ignores touches.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;

/**
 * A resource's amount as a bar filled against its cap, with the resource's icon, the amount over
 * the bar and the cap above it. The fill is the prefix's "mid" piece ("play/bar_gold_fill_mid"),
 * on the plain bar background.
 */
public class ResourceBar extends Stack {
    private final Label maxLabel;

    /**
     * @param barScale the bar's size as a multiple of its scaled 200 by 30 units
     * @param iconPad the space between the icon and the bar, in scaled units
     */
    public ResourceBar(Skin skin, Skin labelSkin, String fillPrefix, float barScale, BarFillMode fillMode, String iconName, float iconPad, int value, int max, String currentStyle, String maxStyle) {
        float barWidth = UiScale.scale(200f) * barScale;
        float barHeight = UiScale.scale(30f) * barScale;
        ProgressFill bar = new ProgressFill(skin.getDrawable("play/bar_bg_nobevel"), skin.getDrawable(fillPrefix + "mid"), fillMode == BarFillMode.FILL_FROM_RIGHT);
        bar.setSize(barWidth, barHeight);
        // A cap of zero or less gives an empty bar instead of dividing by zero; e.g. 750 of 1000
        // gives 0.75, and an amount over the cap passes a fraction above 1.
        bar.setFraction(max > 0 ? (float) value / max : 0f);
        Image icon = new Image(skin.getDrawable(iconName));
        icon.setScaling(Scaling.fit);
        Label valueLabel = new Label(NumberFormatter.format(value), labelSkin, currentStyle);
        maxLabel = new Label(Localizer.getGenericText("MAX") + " " + NumberFormatter.format(max), labelSkin, maxStyle);

        Table barRow = new Table();
        // Filling from the right puts the icon after the bar, on the side the fill starts from.
        if (fillMode == BarFillMode.FILL_FROM_RIGHT) {
            barRow.add(bar).padRight(UiScale.scale(iconPad));
            barRow.add(icon).size(barHeight + UiScale.scale(5f));
        } else {
            barRow.add(icon).size(barHeight + UiScale.scale(5f));
            barRow.add(bar).padLeft(UiScale.scale(iconPad));
        }
        Table valueRow = new Table();
        valueRow.add(valueLabel).expand().center();
        Table maxRow = new Table();
        // The negative top pad of half the label's height lifts the cap line so it straddles the
        // stack's top edge.
        maxRow.add(maxLabel).expand().top().padTop(-maxLabel.getPrefHeight() * 0.5f);
        add(barRow);
        add(valueRow);
        add(maxRow);
        // The disabled touchable keeps the bar and its children from taking touches, so presses go
        // to whatever lies beneath.
        setTouchable(Touchable.disabled);
    }

    /** The colour of the cap line, as in the resource's own colour. */
    public void setMaxColor(Color color) {
        maxLabel.setColor(color);
    }
}
