/*
 * Moves the owner from where it stood on its first update toward a fixed or entity-read ground
 * point, lifting it along a parabola. The start, destination and duration are all fixed on that
 * first update, so a moving target is read only then. resetState clears started so a reused action
 * measures again.
 */
package com.prirevik.greedforglory.kw.combat;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.Selectable;

/**
 * A jump of the owner along a parabola to a point (or onto an entity), peaking height world units
 * above the straight line, at a speed in cells per second along the ground.
 */
class Arc<T extends Entity> extends Action2<T> {

    private final Entity target;
    private final Vector3 destination = new Vector3();
    private final Vector3 from = new Vector3();
    private final float height;
    private final float speed;
    private long duration;
    private long elapsed;
    private boolean started;

    Arc(T owner, Entity target, Vector3 destination, float height, float speed) {
        super(owner);
        this.target = target;
        this.destination.set(destination);
        this.height = height;
        this.speed = speed;
    }

    @Override
    public void update(long delta) {
        Vector3 position = owner.getPosition();
        if (!started) {
            started = true;
            from.set(position);
            if (target != null) {
                destination.x = target.getPosition().x;
                destination.z = target.getPosition().z;
            }
            float dx = destination.x - from.x;
            float dz = destination.z - from.z;
            float cellsPerMilli = speed / 1000.0f;
            float distance = (float) Math.sqrt(dx * dx + dz * dz) / owner.getGameState().getBoard().getCellSize();
            // Example: 30 world units on a board of 10-unit cells is 3 cells; at 2 cells per
            // second that is 0.002 cells per ms, so 1500 ms. A speed of zero or less gives
            // duration 0 and the jump ends on the first update.
            duration = cellsPerMilli > 0 ? (long) (distance / cellsPerMilli) : 0;
            if (owner instanceof Selectable) {
                Motion.face((Selectable) owner, dx, dz);
            }
        }
        elapsed = advance(elapsed, delta);
        if (elapsed >= duration) {
            position.set(destination);
            finish(elapsed - duration);
            return;
        }
        float t = elapsed / (float) duration;
        position.set(from).lerp(destination, t);
        // The lift 4·h·t·(1−t) is 0 at both ends and exactly height at t = 0.5.
        position.y += 4 * height * t * (1 - t);
    }

    @Override
    public void resetState() {
        super.resetState();
        elapsed = 0;
        started = false;
    }
}
