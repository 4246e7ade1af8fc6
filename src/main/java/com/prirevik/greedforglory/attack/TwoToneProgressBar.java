/*
 * Three-slice progress bar built from two skin styles: a front row of left, mid and right images
 * at full width, and a back row whose middle slice is resized to show the fill, both stacked in
 * one container. Values map to a fraction of maxValue. setFraction either resizes the fill cell at
 * once or queues a one-second linear ProgressAction, which then calls setFraction without
 * animation on each step.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class TwoToneProgressBar extends Stack {
    private Drawable frontLeft;
    private Drawable frontRight;
    private Drawable frontMid;
    private Drawable backLeft;
    private Drawable backRight;
    private Drawable backMid;
    private float barWidth;
    private Table fillTable;
    private Image fillImage;
    private float fraction = 1;
    private float value;
    private float maxValue;

    public TwoToneProgressBar(Skin skin, Skin skin2, String frontStyle, String backStyle, float maxWidth, float value, float maxValue) {
        super();
        // Drawables are looked up by appending left, right and mid to each style prefix, so the
        // skin needs all six names.
        frontLeft = skin.getDrawable(frontStyle + "left");
        frontRight = skin.getDrawable(frontStyle + "right");
        frontMid = skin.getDrawable(frontStyle + "mid");
        backLeft = skin.getDrawable(backStyle + "left");
        backRight = skin.getDrawable(backStyle + "right");
        backMid = skin.getDrawable(backStyle + "mid");
        barWidth = maxWidth;
        // This fraction is recomputed by setMaxValue at the end of the constructor, which also
        // stores maxValue and applies the fill width once the tables exist.
        fraction = value / maxValue;
        this.value = value;

        Stack container = new Stack();
        Table frontTable = new Table();
        Table frontHolderTable = new Table();
        frontHolderTable.add(frontTable).width(maxWidth);
        frontTable.add(new Image(frontLeft));
        // The mid slice fills the width left between the end caps; for example, 300 wide with
        // 20-pixel caps gives a 260-pixel middle.
        frontTable.add(new Image(frontMid)).width(maxWidth - frontLeft.getMinWidth() - frontRight.getMinWidth());
        frontTable.add(new Image(frontRight));

        fillTable = new Table();
        Table fillHolderTable = new Table();
        fillHolderTable.add(fillTable).left().width(maxWidth);
        fillTable.add(new Image(backLeft)).left();
        fillImage = new Image(backMid);
        fillTable.add(fillImage).width(maxWidth - backLeft.getMinWidth() - backRight.getMinWidth()).left();
        fillTable.add(new Image(backRight)).left().expandX();

        container.add(frontHolderTable);
        container.add(fillHolderTable);

        add(container);

        setMaxValue(maxValue);
    }

    public float getPrefWidth() {
        return barWidth;
    }

    public float getPrefHeight() {
        return frontLeft != null ? frontLeft.getMinHeight() : 0F;
    }

    public void setFraction(float fraction, boolean animate) {
        if (animate) {
            // The animated path clamps the target but does not store it; the action reads the
            // current fraction when it begins and writes through the non-animated branch.
            fraction = Math.min(1.0f, Math.max(0.0f, fraction));
            ProgressAction action = Actions.action(ProgressAction.class);
            action.setEndValue(fraction);
            action.setDuration(1.0f);
            action.setInterpolation(Interpolation.linear);
            addAction(action);
            invalidate();
        }
        else {
            this.fraction = Math.min(1.0f, Math.max(0.0f, fraction));
            if (this.fraction > 0) {
                fillTable.setVisible(true);
                // Only the middle slice shrinks, so the end caps show whenever the fraction is
                // above zero. For example, a bar 300 wide with 20-pixel caps and fraction 0.5
                // gives a 130-pixel middle.
                float fillWidth = (barWidth - backLeft.getMinWidth() - backRight.getMinWidth()) * this.fraction;
                fillTable.getCell(fillImage).width(fillWidth);
                fillTable.invalidate();
                fillTable.invalidateHierarchy();
            }
            else {
                fillTable.setVisible(false);
            }
        }
    }

    public void setValue(float progress, boolean animate) {
        this.value = progress;
        this.setFraction(progress / maxValue, animate);
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        this.setFraction(value / maxValue, false);
    }

    public float getFraction() {
        return fraction;
    }
}
