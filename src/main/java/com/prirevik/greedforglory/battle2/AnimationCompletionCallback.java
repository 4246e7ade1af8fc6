/*
 * A tween callback that fires as its timeline step completes and calls allowCompletion on the
 * pooled particle effect it was built with, so that effect can end instead of running on.
 */
package com.prirevik.greedforglory.battle2;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

class AnimationCompletionCallback implements TweenCallback {
    final CreateUnitsHandler outer;
    final ParticleEffectPool.PooledEffect effect;
    
    AnimationCompletionCallback(CreateUnitsHandler outer, ParticleEffectPool.PooledEffect effect) {
        this.outer = outer;
        this.effect = effect;
    }
    
    @Override
    public void onEvent(int eventType, BaseTween<?> tween) {
        effect.allowCompletion();
    }
}
