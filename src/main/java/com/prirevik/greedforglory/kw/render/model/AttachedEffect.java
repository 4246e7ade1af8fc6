/*
 * Holds a pooled particle effect, its offset from a view and two ways to expire: a deadline and
 * completion. isFinished checks both against the caller's clock. All fields are final, so an
 * effect's offset and end are fixed once it is attached.
 */
package com.prirevik.greedforglory.kw.render.model;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;

/** A particle effect attached to a view at an offset from the view's origin, until an end time. */
public class AttachedEffect {
    public final PooledEffect effect;
    public final float x;
    public final float y;
    public final float z;
    /** Real time in milliseconds after which the effect is removed; Long.MAX_VALUE for never. */
    public final long endTime;
    /** True to remove the effect once it has completed. */
    public final boolean removeOnComplete;

    public AttachedEffect(PooledEffect effect, float x, float y, float z, long endTime, boolean removeOnComplete) {
        this.effect = effect;
        this.x = x;
        this.y = y;
        this.z = z;
        this.endTime = endTime;
        this.removeOnComplete = removeOnComplete;
    }

    /** True when the effect has run out its time, or completed and is removed on completion. */
    public boolean isFinished(long now) {
        // Either condition is enough. With endTime 5000 and now 5000 the effect is finished even
        // while it still plays. With Long.MAX_VALUE only completion can end it, and only when
        // removeOnComplete is set.
        return now >= endTime || (removeOnComplete && effect.isComplete());
    }
}
