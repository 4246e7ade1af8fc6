package com.prirevik.greedforglory.battle;

/** Tier of an achievement a player has reached, lowest first. */
public enum AchievementLevel {
    /**
     * AvatarFeaturesPanel compares tiers by ordinal(), so the tiers must stay in rising order.
     */
    NONE, BRONZE, SILVER, GOLD;
}
