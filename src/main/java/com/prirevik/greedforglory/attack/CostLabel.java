/*
 * Lays out three children by hand in layout: left icon, text label and right icon. Every setter
 * invalidates the hierarchy, so the next layout or size query runs chooseFont. chooseFont picks a
 * font by the current height, rebuilds the label's style only when the font changes, and applies
 * textScale. The icons are square, with a side equal to the font's scaled line height. draw copies
 * the group's colour into the text every frame.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

/**
 * A line of text, such as a price, with an optional icon on each side, centred in its bounds. Its
 * font comes from the effect's family; with auto size on (the default) it is the largest size of
 * the family that fits the label's height, otherwise the size set. The label's colour tints the
 * text.
 */
public class CostLabel extends WidgetGroup {
    private final Skin skin;
    private final Label textLabel;
    private final Image leftIcon = new Image();
    private final Image icon = new Image();
    private LabelEffect effect;
    /**
     * This size gives the first font before any layout. It is also used when auto size is off or
     * the height is still zero.
     */
    private int fontSize = 24;
    private boolean autoSize = true;
    /**
     * Multiplies the font's line height, both when testing fonts for fit and when sizing the
     * icons.
     */
    private float textScale = 1f;
    private BitmapFont font;

    public CostLabel(Skin skin) {
        this(skin, LabelEffect.PB_SHADOW, "");
    }

    public CostLabel(Skin skin, LabelEffect effect, String text) {
        this.skin = skin;
        this.effect = effect;
        font = skin.getFont(effect.family + "-" + fontSize);
        // The style colour stays white, so the tint set in draw alone decides the text colour.
        textLabel = new Label(text, new Label.LabelStyle(font, Color.WHITE));
        leftIcon.setScaling(Scaling.fit);
        icon.setScaling(Scaling.fit);
        leftIcon.setVisible(false);
        icon.setVisible(false);
        addActor(leftIcon);
        addActor(textLabel);
        addActor(icon);
    }

    public void setEffect(LabelEffect effect) {
        this.effect = effect;
        invalidateHierarchy();
    }

    public void setText(String text) {
        textLabel.setText(text);
        invalidateHierarchy();
    }

    /** The font size used when auto size is off. */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        invalidateHierarchy();
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
        invalidateHierarchy();
    }

    /** The icon after the text; null for none. */
    public void setIcon(Drawable drawable) {
        icon.setDrawable(drawable);
        icon.setVisible(drawable != null);
        invalidateHierarchy();
    }

    /** The icon before the text; null for none. */
    public void setLeftIcon(Drawable drawable) {
        leftIcon.setDrawable(drawable);
        leftIcon.setVisible(drawable != null);
        invalidateHierarchy();
    }

    /** Scales the chosen font. */
    public void setTextScale(float textScale) {
        this.textScale = textScale;
        invalidateHierarchy();
    }

    /** Wrapped text fills the width left by the icons and breaks into lines. */
    public void setWrap(boolean wrap) {
        textLabel.setWrap(wrap);
        invalidateHierarchy();
    }

    /** Aligns the text in its area and its lines to each other (Align constants). */
    public void setAlignment(int labelAlign, int lineAlign) {
        textLabel.setAlignment(labelAlign, lineAlign);
    }

    public Label getTextLabel() {
        return textLabel;
    }

    /** Picks the font: with auto size the largest of the family whose line fits the height. */
    private void chooseFont() {
        int size = fontSize;
        // With no height yet the fixed size is used, so a label measured before its first layout
        // gets fontSize.
        if (autoSize && getHeight() > 0) {
            size = effect.sizes[0];
            // Keeps the last size that fits, which is the largest when the sizes ascend; if none
            // fits, the first size stays. Example: sizes 18, 24 and 32 with line heights 20, 27
            // and 36 at a height of 30 pick 24.
            for (int candidate : effect.sizes) {
                if (skin.getFont(effect.family + "-" + candidate).getLineHeight() * textScale <= getHeight()) {
                    size = candidate;
                }
            }
        }
        BitmapFont chosen = skin.getFont(effect.family + "-" + size);
        // Comparing the font instances avoids building a new style, and so relaying out the label,
        // on every layout.
        if (chosen != font) {
            font = chosen;
            textLabel.setStyle(new Label.LabelStyle(font, Color.WHITE));
        }
        textLabel.setFontScale(textScale);
    }

    private float iconsWidth(float iconSize) {
        return (leftIcon.isVisible() ? iconSize : 0f) + (icon.isVisible() ? iconSize : 0f);
    }

    @Override
    public void layout() {
        chooseFont();
        // Example: a font whose line height is 27, at scale 1, gives 27 by 27 icons.
        float iconSize = textLabel.getStyle().font.getLineHeight() * textScale;
        float textWidth;
        float textHeight;
        if (textLabel.getWrap()) {
            // Wrapped text takes all the width the icons leave and the full height; unwrapped text
            // keeps its preferred size.
            textWidth = Math.max(0f, getWidth() - iconsWidth(iconSize));
            textLabel.setWidth(textWidth);
            textHeight = getHeight();
        } else {
            textWidth = textLabel.getPrefWidth();
            textHeight = textLabel.getPrefHeight();
        }
        // Centres text and icons as one block. Example: width 100, text 40 and one 20-wide icon
        // give x = 20. x goes negative when the content is wider than the label.
        float x = (getWidth() - textWidth - iconsWidth(iconSize)) / 2f;
        float y = (getHeight() - textHeight) / 2f;
        if (leftIcon.isVisible()) {
            leftIcon.setBounds(x, (getHeight() - iconSize) / 2f, iconSize, iconSize);
            x += iconSize;
        }
        textLabel.setBounds(x, y, textWidth, textHeight);
        x += textWidth;
        if (icon.isVisible()) {
            icon.setBounds(x, (getHeight() - iconSize) / 2f, iconSize, iconSize);
        }
    }

    @Override
    public float getPrefWidth() {
        chooseFont();
        // The preferred width is the text's width plus one scaled line height for each visible
        // icon.
        return textLabel.getPrefWidth() + iconsWidth(textLabel.getStyle().font.getLineHeight() * textScale);
    }

    @Override
    public float getPrefHeight() {
        chooseFont();
        return textLabel.getPrefHeight();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // The text's alpha is set to 1 because the group already passes its own alpha to its
        // children through parentAlpha; copying it would apply it twice.
        textLabel.getColor().set(color.r, color.g, color.b, 1f);
        super.draw(batch, parentAlpha);
    }
}
