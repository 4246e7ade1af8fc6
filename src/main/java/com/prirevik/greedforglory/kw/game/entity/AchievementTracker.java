/*
 * Keeps a player's achievement list from login and an in-memory progress count per achievement
 * type. setProgress keeps the highest value reached, while addProgress adds up amounts.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.prirevik.greedforglory.battle.AchievementMessage;
import com.prirevik.greedforglory.battle.AchievementType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A player's achievements: the level of each, as the login gave them, and the progress the
 * player's actions have made towards them since.
 */
public class AchievementTracker {

    private List<AchievementMessage> achievements = new ArrayList<>();
    /**
     * A type with no entry reads as 0 through getProgress.
     */
    private final Map<AchievementType, Integer> progress = new EnumMap<>(AchievementType.class);

    void setAchievements(List<AchievementMessage> achievements) {
        // Keeps the given list object itself, not a copy of it.
        this.achievements = achievements;
    }

    private int getProgress(AchievementType type) {
        Integer value = progress.get(type);
        return value == null ? 0 : value.intValue();
    }

    /** The player has reached value (a level built, a count held): progress never goes back. */
    public void setProgress(Player player, AchievementType type, int value) {
        // E.g. a stored 5 with value 3 keeps 5; value 8 stores 8.
        progress.put(type, Math.max(getProgress(type), value));
    }

    /** The player has done amount more of what the achievement counts. */
    public void addProgress(Player player, AchievementType type, int amount) {
        // Adds with no cap or check, so a negative amount lowers the count.
        progress.put(type, getProgress(type) + amount);
    }
}
