/*
 * Carries a name, a Building2, a GameState source, one BarracksSlot and a Vector3 position. All of
 * them are set only through the five-argument constructor, since there are no setters. Getters
 * expose subject, entry and position; name and source are stored and cleared by reset. An instance
 * built with the no-arg constructor therefore keeps every field null.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.GameState;

/**
 * Event for building that keeps track of entries and position
 * 
 *
 */
public class PositionedEntryEvent extends GameEvent {

    private String name;
    private Building2 subject;
    private GameState source;
    private BarracksSlot entry;
    private Vector3 position;

    public PositionedEntryEvent() {}

    public PositionedEntryEvent(String name, Building2 subject, GameState source, BarracksSlot entry, Vector3 position) {
        this.name = name;
        this.subject = subject;
        this.source = source;
        this.entry = entry;
        this.position = position;
    }

    @Override
    public void reset() {
        this.subject = null;
        this.source = null;
        this.entry = null;
        this.name = null;
        this.position = null;
    }

    public Building2 getSubject() {
        return this.subject;
    }

    public BarracksSlot getEntry() {
        return this.entry;
    }

    public Vector3 getPosition() {
        return this.position;
    }
}
