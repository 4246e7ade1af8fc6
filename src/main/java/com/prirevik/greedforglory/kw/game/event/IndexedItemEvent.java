/*
 * Carries a Building2, a ResourceType and two ints, index and level, for an item slot on that
 * building. The four-argument constructor fills all four through the setters, and reset nulls the
 * object references before reuse.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.kw.game.entity.Building2;

/**
 * Event with an item index and level
 * 
 *
 */
public class IndexedItemEvent extends GameEvent {

    private Building2 subject;
    private ResourceType item;
    private int index;
    private int level;

    public IndexedItemEvent() {}

    public IndexedItemEvent(Building2 subject, ResourceType item, int index, int level) {
        this.setSubject(subject);
        this.setItem(item);
        this.setIndex(index);
        this.setLevel(level);
    }

    public Building2 getSubject() {
        return this.subject;
    }

    public ResourceType getItem() {
        return this.item;
    }

    public int getIndex() {
        return this.index;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public void setItem(ResourceType item) {
        this.item = item;
    }


    public void setSubject(Building2 subject) {
        this.subject = subject;
    }

    @Override
    public void reset() {
        this.subject = null;
        this.item = null;
    }
}
