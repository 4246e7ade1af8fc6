/*
 * Tween callback that plays the prize-reveal sound through the widget's screen audio each time the
 * tween engine fires it, which the prize card does just before popping in.
 */
package com.prirevik.greedforglory.battle2;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.prirevik.greedforglory.assets.ActionEvents;

class PrizeSoundCallback implements TweenCallback {

    final TreasurePrizeWidget widget;
    final OpenTreasureScreen screen;

    PrizeSoundCallback(TreasurePrizeWidget widget, OpenTreasureScreen screen) {
        this.widget = widget;
        this.screen = screen;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        widget.screen.cityBuilder.getAudio().playSound(ActionEvents.PRIZE_REVEAL);
    }
}
