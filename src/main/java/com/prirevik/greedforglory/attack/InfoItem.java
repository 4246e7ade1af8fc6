/*
 * A plain holder with public fields, all null until the caller fills them.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/** One row of a booster popup: an image with a header and a body text. */
public class InfoItem {
    public String header;
    public String body;
    public Image image;
}
