/*
 * Callback contract with two hooks, progress and completion, each given a player, an achievement
 * type and an amount.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.battle.AchievementType;

public interface CustomizationListener {
    void onProgress(Player player, AchievementType achievementType, int amount);
    void onCompleted(Player player, AchievementType achievementType, int amount);
}
