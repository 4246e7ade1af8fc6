/*
 * Moves the owner straight toward a destination that is read again every update, so changing
 * getDestination mid-move redirects it, and turns a Selectable owner to face the way it goes. The
 * static face helper is also used by the other combat actions.
 */
package com.prirevik.greedforglory.kw.combat;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.Selectable;
import com.prirevik.greedforglory.kw.game.entity.Unit2;

/** A straight move of the owner to a point at a speed in cells per second, facing the way it goes. */
public class Motion<T extends Entity> extends Action2<T> {

    private final Vector3 destination = new Vector3();
    private final Vector3 step = new Vector3();
    private float speed;

    public Motion(T owner, float x, float y, float z, float speed) {
        super(owner);
        this.destination.set(x, y, z);
        this.speed = speed;
    }

    /** Scales the speed of every move in the list, e.g. 2.5 for a raid run. */
    public static void applySpeed(ActionList<Unit2> actionList, float scalar) {
        Array<Action2> actions = actionList.getActions();
        for (int i = 0; i < actions.size; i++) {
            if (actions.get(i) instanceof Motion) {
                Motion motion = (Motion) actions.get(i);
                motion.setSpeed(motion.getSpeed() * scalar);
            }
        }
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** The point the move ends at; changing it changes where the owner goes. */
    public Vector3 getDestination() {
        return destination;
    }

    @Override
    public void update(long delta) {
        Vector3 position = owner.getPosition();
        float cellSize = owner.getGameState().getBoard().getCellSize();
        // Speed is in cells per second: 2 cells per second on 10-unit cells gives 0.02 units per
        // ms, so a 100 ms update moves 2 units.
        float perMilli = speed * cellSize / 1000.0f;
        step.set(destination).sub(position);
        float distance = step.len();
        if (distance > 0 && owner instanceof Selectable) {
            face((Selectable) owner, step.x, step.z);
        }
        float reach = perMilli * delta;
        // A non-positive speed snaps to the destination and leaves no time over; otherwise the
        // time the remaining distance needed is subtracted, floored at 0 because the cast
        // truncates.
        if (perMilli <= 0 || reach >= distance) {
            position.set(destination);
            // Time left after arriving goes to the next action.
            long used = perMilli <= 0 ? delta : (long) (distance / perMilli);
            finish(Math.max(delta - used, 0));
        } else {
            position.add(step.scl(reach / distance));
        }
    }

    /** Turns the entity to look along (dx, dz); rotation 0 looks along +z. */
    static void face(Selectable entity, float dx, float dz) {
        if (dx != 0 || dz != 0) {
            // atan2(dx, dz) is measured from +z, so a move along +x gives 90 degrees. A zero
            // vector leaves the rotation as it was.
            entity.setRotation(Math.round(MathUtils.atan2(dx, dz) * MathUtils.radiansToDegrees));
        }
    }
}
