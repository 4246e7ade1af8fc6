/*
 * Base for the move, chase, stop, unit and targeted events: adds an optional Entity target and a
 * Vector3 position to the inherited entity. The move and chase builders set one target field and
 * null the other. reset clears both after the parent has cleared the inherited value.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.kw.game.entity.Entity;

/** Event that includes an optional position and unit */
public class UnitPositionEvent extends GenericComponent<Entity> {

    private Vector3 position;

    private Entity unit;

    public Vector3 getPosition() {
        return position;
    }

    public Entity getUnit() {
        return unit;
    }

    public void setPosition(Vector3 position) {
        this.position = position;
    }

    public void setUnit(Entity unit) {
        this.unit = unit;
    }

    @Override
    public void reset() {
        super.reset();
        this.position = null;
        this.unit = null;
    }
}
