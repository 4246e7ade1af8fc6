/*
 * Removes the eye tower's lightning beam model from the screen's render layer when the beam
 * timeline built in EyeTowerListener calls back; the event type and tween are ignored.
 */
package com.prirevik.greedforglory.battle2;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.prirevik.greedforglory.render.model.ProjectileModel;

class ReleaseBeamCallback implements TweenCallback {
    final EyeTowerListener listener;

    final ProjectileModel beam;

    ReleaseBeamCallback(EyeTowerListener eyeTowerListener, ProjectileModel projectileModel) {
        this.listener = eyeTowerListener;
        this.beam = projectileModel;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.listener.screen.renderLayer.removeModel(this.beam);
    }
}
