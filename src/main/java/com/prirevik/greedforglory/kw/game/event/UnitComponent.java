/*
 * Event carrying a single entity, which is null when built with no arguments and again after
 * reset.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Entity;

public class UnitComponent extends GameEvent {

    private Entity unit;

    public UnitComponent() {
    }

    public UnitComponent(Entity unit) {
        setUnit(unit);
    }

    /**
     * Returns the same field as getUnit, which is null before a unit is set or after reset.
     */
    public Entity getUnitOrNull() {
        return getUnit();
    }

    public Entity getUnit() {
        return unit;
    }

    public void setUnit(Entity unit) {
        this.unit = unit;
    }

    @Override
    public void reset() {
        unit = null;
    }
}
