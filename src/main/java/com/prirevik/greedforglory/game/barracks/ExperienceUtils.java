/*
 * Derives the XP each level requires and applies XP gains to a player.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.kw.game.entity.Player;

public abstract class ExperienceUtils {
    public static int getXpForLevel(int level) {
        return level == 1 ? 30 : (level - 1) * 50; 
    }

    public static void addXp(Player player, int xpToAdd) {
        int newXp = player.getXp() + xpToAdd;
        int playerLevel = player.getLevel();
        int xpNeededForLevel = getXpForLevel(playerLevel);
        // At most one level-up happens per call: level 1 with 0 XP gaining 100 ends at level 2
        // holding 70 XP.
        if (newXp >= xpNeededForLevel) {
            playerLevel++;
            player.setLevel(playerLevel);
            newXp -= xpNeededForLevel;
        }
        player.setXp(newXp);
    }
}
