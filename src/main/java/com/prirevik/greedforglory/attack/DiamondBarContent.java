/*
 * Lays out one horizontal row: an optional purchase image, then a stack of bar background, white
 * fill and count text, then the resource icon. The bar height comes from the count label's height,
 * so a larger font grows the whole row. The fill image is kept in a field so setTint can recolour
 * it after construction.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.assets.UiScale;

/**
 * What a DiamondBar shows: a full bar of the given width with the diamond count over it, an
 * optional second line under the count, the icon at the bar's end and, when asked for, the
 * purchase button ("common/button_purchase") before the bar. setTint colours the bar's fill.
 */
public class DiamondBarContent extends Table {
    private final Image fill;

    public DiamondBarContent(Skin skin, Skin labelSkin, String iconName, boolean showPurchaseButton, String text, String subText, float width) {
        Label textLabel = new Label(text, labelSkin, "resource-current");
        // Takes the larger of 1.25 times the label height and a scaled 25; e.g. a 24-high label
        // gives 30, which wins unless UiScale.scale(25f) is larger.
        float barHeight = Math.max(textLabel.getPrefHeight() * 1.25f, UiScale.scale(25f));
        Stack barStack = new Stack();
        barStack.add(new Image(skin.getDrawable("play/bar_bg_nobevel")));
        // The white drawable is what setTint colours, so its tint is exactly the fill colour
        // shown.
        fill = new Image(skin.getDrawable("white"));
        barStack.add(fill);
        Table textTable = new Table();
        textTable.add(textLabel);
        // subText must not be null, since isEmpty is called on it; an empty string skips the
        // second line.
        if (!subText.isEmpty()) {
            textTable.row();
            textTable.add(new Label(subText, labelSkin, "resource-max"));
        }
        barStack.add(textTable);
        Image icon = new Image(skin.getDrawable(iconName));
        icon.setScaling(Scaling.fit);
        if (showPurchaseButton) {
            Image purchase = new Image(skin.getDrawable("common/button_purchase"));
            purchase.setScaling(Scaling.fit);
            // The negative right pad pulls the bar 5 scaled units in toward the button.
            add(purchase).size(barHeight).padRight(UiScale.scale(-5f));
        }
        add(barStack).width(width).height(barHeight);
        // The icon is 5 scaled units larger than the bar height, with a matching gap before it.
        add(icon).size(barHeight + UiScale.scale(5f)).padLeft(UiScale.scale(5f));
    }

    /** Colours the bar's fill. */
    public void setTint(Color color) {
        fill.setColor(color);
    }
}
