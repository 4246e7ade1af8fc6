/*
 * Carries a Unit2 item and an enabled flag, written through the constructor or setters. No getters
 * are present, and reset nulls only the item.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Unit2;

/**
 * Event for toggling an item
 * 
 *
 */
public class ToggleItemEvent extends GameEvent {

    private Unit2 item;
    private boolean enabled;

    public ToggleItemEvent() {}

    public ToggleItemEvent(Unit2 item, boolean enabled) {
        this.setItem(item);
        this.setEnabled(enabled);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setItem(Unit2 item) {
        this.item = item;
    }

    @Override
    public void reset() {
        this.item = null;
    }
}
