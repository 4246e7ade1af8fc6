/*
 * Pairs a Unit2 item with the UnitEventType saying what happened to it, for handlers that react to
 * item use. The fields can be filled by the two-argument constructor or by setters on a reused
 * instance, and reset nulls both.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Unit2;
import com.prirevik.greedforglory.kw.game.entity.UnitEventType;

/**
 * Event for item usage and modifier
 * 
 *
 */
public class ItemModifierEvent extends GameEvent {

    private Unit2 item;
    private UnitEventType modifier;

    public ItemModifierEvent() {}

    public ItemModifierEvent(Unit2 item, UnitEventType modifier) {
        this.setItem(item);
        this.setModifier(modifier);
    }

    public Unit2 getItem() {
        return this.item;
    }

    public UnitEventType getModifier() {
        return this.modifier;
    }

    public void setModifier(UnitEventType modifier) {
        this.modifier = modifier;
    }

    public void setItem(Unit2 item) {
        this.item = item;
    }

    @Override
    public void reset() {
        this.item = null;
        this.modifier = null;
    }
}
