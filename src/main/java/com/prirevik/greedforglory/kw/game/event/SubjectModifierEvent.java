/*
 * Pairs a Building2 with a ModifierType describing the change, filled either by the two-argument
 * constructor or by setters.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.ModifierType;

/**
 * Event for building-related events
 * 
 *
 */
public class SubjectModifierEvent extends GameEvent {

    private Building2 subject;
    private ModifierType modifier;

    public SubjectModifierEvent() {}

    public SubjectModifierEvent(Building2 subject, ModifierType modifier) {
        this.setSubject(subject);
        this.setModifier(modifier);
    }

    public Building2 getSubject() {
        return this.subject;
    }

    public ModifierType getModifier() {
        return this.modifier;
    }

    public void setSubject(Building2 subject) {
        this.subject = subject;
    }

    public void setModifier(ModifierType modifier) {
        this.modifier = modifier;
    }

    @Override
    public void reset() {
        this.subject = null;
        this.modifier = null;
    }
}
