/*
 * A single constant; EventTimeRunnable restores the World field it names.
 */
package com.prirevik.greedforglory.kw.game.entity;

/**
 * Which territory-wide timer changed (carried by an AbilityEvent).
 */
public enum Effect {
    RESEARCH_END_TIME
}
