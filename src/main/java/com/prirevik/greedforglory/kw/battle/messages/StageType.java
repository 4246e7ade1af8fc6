/*
 * NONE comes first, so ordinal 0 is the plain battle stage.
 */
package com.prirevik.greedforglory.kw.battle.messages;

/** What a campaign stage asks of the player: a battle (NONE) or a kingdom goal. */
public enum StageType {
    NONE, JOIN_KINGDOM, WIN_KINGDOM_WAR;
}
