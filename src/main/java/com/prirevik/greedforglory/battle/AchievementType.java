/*
 * Lists the achievement types that AchievementMessage carries through GruntIO's enum reading and
 * writing. DEFAULT marks a shop item that belongs to no achievement; the other constants name the
 * achievements a player can progress in.
 */
package com.prirevik.greedforglory.battle;

/** An achievement the player can progress in or unlock. */
public enum AchievementType {
    /** The type of a shop item that belongs to no achievement. */
    DEFAULT,
    RATE_APP,
    LIKE_FB,
    CONNECT_FB,
    CONNECT_ACHIEVEMENTS,
    CONNECT_GAMECENTER,
    GOOGLE_PLUS_RECOMMEND,
    MAKE_PURCHASE,
    REFER_FRIEND,
    JOIN_KINGDOM,
    SOCIAL_SCIENCE,
    NEW_TOWN_SMELL,
    ARMS_RACE,
    HOARDER,
    TIL_KINGDOM_COME,
    TRAPPER_KEEPER,
    PREPARE_FOR_WAR,
    LANDSCAPER,
    CITY_OF_DRAGONS_APP,
    RATE_CITY_OF_DRAGONS,
    FIREPROOF,
    WINTER_APP,
    RATE_WINTER,
    WONDERLAND_WARRIOR,
    KINGDOM_WARS_APP,
    RATE_KINGDOM_WARS,
    DARK_KINGDOM_STARS,
    FINAL_DAWN_APP,
    RATE_FINAL_DAWN,
    AGE_OF_TITANS_APP,
    RATE_AGE_OF_TITANS;
}
