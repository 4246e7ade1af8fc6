/*
 * Starts the owner's animation on its first update, when the owner is Selectable and has a view,
 * and finishes once the given number of LOOP_MILLIS loops has passed, passing the overshoot on.
 * resetState clears started so a reused action plays again.
 */
package com.prirevik.greedforglory.kw.combat;

import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.Selectable;
import com.prirevik.greedforglory.render.model.Animator;
import com.prirevik.greedforglory.render.model.AnimState;

/** The owner's view plays an animation, and the owner stays on it for a number of loops. */
class PlayAnimation<T extends Entity> extends Action2<T> {

    /** How long one loop of an animation lasts. */
    static final long LOOP_MILLIS = 1000L;

    private final AnimState state;
    private final int loops;
    private long elapsed;
    private boolean started;

    PlayAnimation(T owner, AnimState state, int loops) {
        super(owner);
        this.state = state;
        this.loops = loops;
    }

    @Override
    public void update(long delta) {
        if (!started) {
            started = true;
            Animator view = owner instanceof Selectable ? ((Selectable) owner).getView() : null;
            if (view != null) {
                view.playAnimation(state);
            }
        }
        elapsed = advance(elapsed, delta);
        // Example: 3 loops last 3000 ms; 0 loops finish on the first update, passing the elapsed
        // time on.
        long duration = loops * LOOP_MILLIS;
        if (elapsed >= duration) {
            finish(elapsed - duration);
        }
    }

    @Override
    public void resetState() {
        super.resetState();
        elapsed = 0;
        started = false;
    }
}
