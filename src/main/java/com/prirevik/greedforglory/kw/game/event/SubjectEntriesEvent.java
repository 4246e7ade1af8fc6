/*
 * Carries a Building2, a GameState source and a list of BarracksSlot entries. The list is stored
 * by reference, so changes the sender makes to it after dispatch are seen by handlers. The
 * three-argument constructor uses the setters, source has no getter, and reset nulls all three
 * fields.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.GameState;

import java.util.List;

/** Event for building that tracks entries */
public class SubjectEntriesEvent extends GameEvent {
    private Building2 subject;
    private GameState source;
    private List<BarracksSlot> entries;

    public SubjectEntriesEvent() {}

    public SubjectEntriesEvent(Building2 subject, GameState source, List<BarracksSlot> entries) {
        this.setSubject(subject);
        this.setSource(source);
        this.setEntries(entries);
    }

    public Building2 getSubject() {
        return this.subject;
    }

    public List<BarracksSlot> getEntries() {
        return this.entries;
    }

    public void setSubject(Building2 subject) {
        this.subject = subject;
    }

    public void setSource(GameState source) {
        this.source = source;
    }

    public void setEntries(List<BarracksSlot> entries) {
        this.entries = entries;
    }

    @Override
    public void reset() {
        this.subject = null;
        this.source = null;
        this.entries = null;
    }
}
