/*
 * Event holding an entity together with a level number.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Entity2;

public class LevelComponent extends GameEvent {

    private Entity2 value;
    private int level;

    public Entity2 getValue() {
        return value;
    }

    public void setValue(Entity2 entity) {
        this.value = entity;
    }

    @Override
    public void reset() {
        this.value = null;
        // After reset the level is 1, not 0, while a new instance starts at 0 until setLevel is
        // called.
        this.level = 1;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
