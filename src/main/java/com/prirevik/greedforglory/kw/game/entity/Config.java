/*
 * Player.changed dispatches these only after loading; KINGDOM covers the id setter, the name
 * setter and setKingdom alike.
 */
package com.prirevik.greedforglory.kw.game.entity;

/**
 * Which part of the player's record changed (carried by a SourceConfigEvent).
 */
public enum Config {
    GOLD, IRON, DIAMONDS, DISPLAY, KINGDOM, KINGDOM_FLAG, KINGDOM_WAR, NAME, SHIELD_END_TIME, LANGUAGE
}
