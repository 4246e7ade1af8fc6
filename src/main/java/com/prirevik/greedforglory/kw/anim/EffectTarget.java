/*
 * Pairs a pooled particle effect with its own position vector, which the tween accessor writes on
 * each step.
 */
package com.prirevik.greedforglory.kw.anim;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.Vector3;

/** A particle effect with the world position a tween moves it along. */
public class EffectTarget {

    public final PooledEffect effect;
    public final Vector3 position = new Vector3();

    public EffectTarget(PooledEffect effect) {
        this.effect = effect;
    }

    public void setPosition(Vector3 position) {
        // Copies the values, so the caller may reuse its vector afterwards.
        this.position.set(position);
    }
}
