package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

/**
 * Lets the golem spawn effect finish when the callback fires, whatever the event type.
 */
class AnimationCompletionCallback implements a.a.m {
    final CreateUnitsHandler outer;
    final ParticleEffectPool.PooledEffect effect;
    
    AnimationCompletionCallback(CreateUnitsHandler outer, ParticleEffectPool.PooledEffect effect) {
        this.outer = outer;
        this.effect = effect;
    }
    
    @Override
    public void a(int eventType, a.a.a_2<?> tween) {
        effect.allowCompletion();
    }
}
