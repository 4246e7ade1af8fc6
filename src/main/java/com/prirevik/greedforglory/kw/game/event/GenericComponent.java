/*
 * Event holding one entity of type T, set and read through the accessors and cleared to null by
 * reset.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Entity;

public class GenericComponent<T extends Entity> extends GameEvent {

    /**
     * Null until setValue is called, and again after reset.
     */
    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T t) {
        this.value = t;
    }

    @Override
    public void reset() {
        this.value = null;
    }

}
