/*
 * Same shape as SubjectEvent but a separate class, so EventBus routes it to different listeners;
 * newSubjectState fills it and reset nulls it.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Building2;

/** Event for signaling building state*/
public class SubjectStateEvent extends GameEvent {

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
