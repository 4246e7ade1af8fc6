package com.prirevik.greedforglory.kw.battle.messages;

/** What a player may do in the kingdom's war: the ruler starts wars, a member requests them. */
public enum KingdomRole {
    MEMBER, RULER;
}
