/*
 * A timed action that, on its first update, turns the unit toward a building and starts its attack
 * animation, then finishes after a fixed number of animation loops. The owner is not given to the
 * constructor; if it is still null or not Selectable at the first update, the facing and animation
 * are skipped but the timer still runs.
 */
package com.prirevik.greedforglory.kw.combat;

import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.Selectable;
import com.prirevik.greedforglory.kw.game.entity.Unit2;
import com.prirevik.greedforglory.render.model.AnimState;
import com.prirevik.greedforglory.render.model.Animator;

/**
 * A unit works at a building for a while: it faces it and plays its work (attack) animation. The
 * owner is the unit whose queue the action is put in.
 */
public class WorkAction extends Action2<Unit2> {

    /** Loops of the work animation. */
    private static final int LOOPS = 3;

    private final Building2 building;
    private long elapsed;
    private boolean started;

    public WorkAction(Building2 building) {
        super(null);
        this.building = building;
    }

    @Override
    public void update(long delta) {
        // started keeps the facing and the animation start to the first update, so later frames do
        // not restart the animation.
        if (!started) {
            started = true;
            if (owner instanceof Selectable) {
                Selectable unit = (Selectable) owner;
                // Only the x and z differences are used, so height plays no part in the facing.
                Motion.face(unit, building.getPosition().x - owner.getPosition().x, building.getPosition().z - owner.getPosition().z);
                Animator view = unit.getView();
                if (view != null) {
                    view.playAnimation(AnimState.attack);
                }
            }
        }
        elapsed = advance(elapsed, delta);
        // The total is three loops of PlayAnimation.LOOP_MILLIS; any time past it is handed on to
        // finish.
        long duration = LOOPS * PlayAnimation.LOOP_MILLIS;
        if (elapsed >= duration) {
            finish(elapsed - duration);
        }
    }

    @Override
    public void resetState() {
        super.resetState();
        elapsed = 0;
        // started is cleared too, so a reused action faces and animates again.
        started = false;
    }
}
