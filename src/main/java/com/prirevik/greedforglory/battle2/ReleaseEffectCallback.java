package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;

/**
 * Removes the lightning effect from the battle; type and source are ignored.
 */
class ReleaseEffectCallback implements a.a.m {
    final EyeTowerListener listener;

    final PooledEffect effect;

    ReleaseEffectCallback(EyeTowerListener eyeTowerListener, PooledEffect effect) {
        this.listener = eyeTowerListener;
        this.effect = effect;
    }

    @Override
    public void a(int type, a.a.a_2<?> source) {
        this.listener.screen.battle.removeEffect(this.effect);
    }
}
