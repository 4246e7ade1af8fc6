/*
 * Has one constant per Building2 value that can change: level, the timers, the training queue and
 * the overtime flags.
 */
package com.prirevik.greedforglory.kw.game.entity;

/**
 * Which field of a building changed (carried by a SubjectModifierEvent).
 */
public enum ModifierType {
    LEVEL, LAST_COLLECTION_TIME, UPGRADE_END_TIME, BUILD_END_TIME, BOOST_END_TIME, TIMER_TOTAL_TIME,
    TRAIN_START_TIME, UNIT_QUEUE, OVERTIME_END_TIME, OVERTIME_RESOURCES, OVERTIME_BOOSTED
}
