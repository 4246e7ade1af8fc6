/*
 * Stacks the background image and a one-cell table holding the label, so the label is centred over
 * the image and both layers take the stack's full size.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/** A small badge: a label (such as "NEW" or "SALE") centred on a background image. */
public class NewBadge extends Stack {

    public NewBadge(Skin skin, Label label, Drawable background) {
        add(new Image(background));
        Table labelTable = new Table();
        labelTable.add(label).center();
        add(labelTable);
    }
}
