/*
 * Carries one Building2 subject, set by EventFactory.newSubject and nulled by reset, so the pool
 * keeps no building reachable.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Building2;

/**
 * Event with a subject
 * 
 *
 */
public class SubjectEvent extends GameEvent {

    private Building2 subject;

    public Building2 getSubject() {
        return this.subject;
    }

    public void setSubject(Building2 subject) {
        this.subject = subject;
    }

    @Override
    public void reset() {
        this.subject = null;
    }
}
