package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.assets.ActionEvents;

/**
 * Plays the prize reveal sound whenever it is invoked.
 */
class PrizeSoundCallback implements a.a.m {

    final TreasurePrizeWidget widget;
    final OpenTreasureScreen screen;

    PrizeSoundCallback(TreasurePrizeWidget widget, OpenTreasureScreen screen) {
        this.widget = widget;
        this.screen = screen;
    }

    @Override
    public void a(int type, a.a.a_2<?> source) {
        // The type and source arguments are ignored, so each call plays the sound.
        widget.screen.context.getSoundManager().play(ActionEvents.PRIZE_REVEAL);
    }
}
