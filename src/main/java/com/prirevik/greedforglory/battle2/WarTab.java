/*
 * The constants' names also form WarBaseScreen's label keys (WAR_TAB_ plus the name) and button
 * names (tab- plus the name).
 */
package com.prirevik.greedforglory.battle2;

/** The tabs of the kingdom war screens, in the order they are listed. */
public enum WarTab {
    SUMMARY, DONATE, ATTACK, REPLAYS, INFO;
}
