/*
 * Shows frame index of a flip-book stack and hides frame index minus one, so running these in
 * index order leaves only the newest frame visible; index 0 has nothing to hide.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;

class FrameVisibilityRunnable implements Runnable {
    final TreasurePrizeWidget widget;
    final OpenTreasureScreen screen;
    final Stack stack;
    final int index;

    FrameVisibilityRunnable(TreasurePrizeWidget widget, OpenTreasureScreen screen, Stack stack, int index) {
        this.widget = widget;
        this.screen = screen;
        this.stack = stack;
        this.index = index;
    }

    @Override
    public void run() {
        stack.getChildren().get(index).setVisible(true);
        if (index > 0) {
            stack.getChildren().get(index - 1).setVisible(false);
        }
    }
}
