/*
 * Turns a Selectable owner toward a fixed point and finishes in the same update.
 */
package com.prirevik.greedforglory.kw.combat;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.Selectable;

/** The owner turns to look at a point, at once. */
class Face<T extends Entity> extends Action2<T> {

    private final Vector3 point = new Vector3();

    Face(T owner, Vector3 point) {
        super(owner);
        this.point.set(point);
    }

    @Override
    public void update(long delta) {
        if (owner instanceof Selectable) {
            Motion.face((Selectable) owner, point.x - owner.getPosition().x, point.z - owner.getPosition().z);
        }
        // Turning takes no time, so the whole delta goes on to the next action.
        finish(delta);
    }
}
