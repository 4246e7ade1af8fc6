/*
 * Wobbles the treasure screen's locked chest image, reading the image from the screen when the
 * runnable runs.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

/** The locked chest shakes about its centre before it opens. */
class ShakeChestRunnable implements Runnable {
    final OpenTreasureScreen screen;

    ShakeChestRunnable(OpenTreasureScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        Image chest = this.screen.chestLockedImage;
        // Centring the origin makes the rotation rock the chest in place.
        chest.setOrigin(Align.center);
        // One cycle takes 0.05 + 0.1 + 0.05 = 0.2 s, so the four repeats shake the chest for 0.8 s
        // and leave it at 0 degrees.
        chest.addAction(Actions.repeat(4, Actions.sequence(
                Actions.rotateTo(-8.0F, 0.05F),
                Actions.rotateTo(8.0F, 0.1F),
                Actions.rotateTo(0.0F, 0.05F))));
    }
}
