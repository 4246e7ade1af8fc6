/*
 * Adds itself to the stage on construction, sized to fill it; a window added to the stage
 * afterwards draws above it.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/** A shade laid over the whole stage under a window; dismissing it takes it away. */
class Overlay extends Image {

    Overlay(Drawable shade, Stage stage) {
        super(shade);
        setFillParent(true);
        stage.addActor(this);
    }

    void dismiss() {
        remove();
    }
}
