/*
 * Removes the eye tower's particle effect from the battle when the effect timeline built in
 * EyeTowerListener calls back, after the effect has returned to its origin and paused.
 */
package com.prirevik.greedforglory.battle2;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;

class ReleaseEffectCallback implements TweenCallback {
    final EyeTowerListener listener;

    final PooledEffect effect;

    ReleaseEffectCallback(EyeTowerListener eyeTowerListener, PooledEffect effect) {
        this.listener = eyeTowerListener;
        this.effect = effect;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.listener.screen.battle.removeParticleEffect(this.effect);
    }
}
