/*
 * Event holding one Entity2 value, cleared to null by reset.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Entity2;

public class ValueComponent extends GameEvent {

    private Entity2 value;

    public Entity2 getValue() {
        return value;
    }

    public void setValue(Entity2 entity2) {
        this.value = entity2;
    }

    @Override
    public void reset() {
        this.value = null;
    }

}
