/*
 * Compares two shop items by two enum attributes, so a sort follows the enums' declaration order;
 * an item without an attribute counts as NONE or DEFAULT.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.battle.AchievementLevel;
import com.prirevik.greedforglory.battle.AchievementType;
import com.prirevik.greedforglory.kw.game.items.ShopItem;

import java.util.Comparator;

/**
 * Orders the avatar panel's items to earn: by the achievement level they need, lowest first,
 * then by achievement. The panel is accepted but not used.
 */
class ItemComparator implements Comparator<ShopItem> {
    ItemComparator(AvatarFeaturesPanel panel) {
    }

    @Override
    public int compare(ShopItem first, ShopItem second) {
        int byLevel = first.getAttribute("achievementLevel", AchievementLevel.NONE, AchievementLevel.class).compareTo(
                second.getAttribute("achievementLevel", AchievementLevel.NONE, AchievementLevel.class));
        if (byLevel != 0) {
            return byLevel;
        }
        // Reached only when both levels are equal; items equal on level and type compare as 0, so
        // a stable sort keeps their given order.
        return first.getAttribute("achievementType", AchievementType.DEFAULT, AchievementType.class).compareTo(
                second.getAttribute("achievementType", AchievementType.DEFAULT, AchievementType.class));
    }
}
