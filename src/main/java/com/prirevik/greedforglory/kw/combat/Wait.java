/*
 * Timed idle step for an owner's action queue that finishes once the accumulated milliseconds
 * reach the duration.
 */
package com.prirevik.greedforglory.kw.combat;

import com.prirevik.greedforglory.kw.game.entity.Entity;

/** The owner does nothing for a time in milliseconds. */
class Wait<T extends Entity> extends Action2<T> {

    private final long duration;
    private long elapsed;

    Wait(T owner, long duration) {
        super(owner);
        this.duration = duration;
    }

    @Override
    public void update(long delta) {
        elapsed = advance(elapsed, delta);
        if (elapsed >= duration) {
            // The overshoot is passed on: duration 500 and elapsed 520 hand 20 ms to finish.
            finish(elapsed - duration);
        }
    }

    @Override
    public void resetState() {
        super.resetState();
        // Clears the count so a reused Wait lasts its full duration again.
        elapsed = 0;
    }
}
