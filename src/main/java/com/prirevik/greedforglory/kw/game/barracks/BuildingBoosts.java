/*
 * Decides whether a building may take a diamond boost and starts one by storing when it ends.
 * applyBoost checks canBoost with idleOnly set, works out the cost from the building's type and
 * level, charges it through ResourceSpender, and only then writes the end time from getBoostTime.
 */
package com.prirevik.greedforglory.kw.game.barracks;

import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.game.barracks.ResourceSpender;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.Player;

import java.util.concurrent.TimeUnit;

/**
 * Boosts bought with diamonds: a boosted gold mine or iron quarry produces twice as fast and a
 * boosted barracks trains four times as fast until the boost ends.
 */
public class BuildingBoosts {

    /** How long a boost lasts. */
    private static final long BOOST_MILLIS = TimeUnit.HOURS.toMillis(24);

    /**
     * Mines, quarries and barracks can be boosted while no boost runs; with idleOnly set, not
     * while the building is being built or upgraded.
     */
    public static boolean canBoost(Building building, long now, boolean idleOnly) {
        // Only these three types go on to the timer checks; every other type returns false at
        // once.
        switch (building.getBuildingType()) {
            case GOLD_MINE:
            case IRON_QUARRY:
            case BARRACKS:
                break;
            default:
                return false;
        }
        // An end time later than now means a boost still runs; an end time equal to now counts as
        // ended.
        if (building.getBoostEndTime() > now) {
            return false;
        }
        // With idleOnly false a building still being built or upgraded can pass; applyBoost always
        // passes true.
        return !idleOnly || (building.getBuildEndTime() <= now && building.getUpgradeEndTime() <= now);
    }

    /** How long a boost bought now lasts. */
    public static long getBoostTime(Building2 building, Player player) {
        // Always BOOST_MILLIS, 24 hours, whatever the building or player.
        return BOOST_MILLIS;
    }

    /** Pays the boost's diamonds and starts it now; nothing happens if the building cannot be boosted. */
    public static void applyBoost(Building building, Player player, long now) {
        if (!canBoost(building, now, true)) {
            return;
        }
        int cost = BuildingStats.getBoostCost(building.getBuildingType(), building.getLevel(), false, player);
        // If spendResource throws, setBoostEndTime below is never reached and the building stays
        // unboosted.
        ResourceSpender.spendResource(player, ResourceType.DIAMONDS, cost, "boost", building.getBuildingType().name());
        // E.g. now 1000 gives an end time of 1000 + 86400000, and canBoost refuses another boost
        // until then.
        building.setBoostEndTime(now + getBoostTime(building, player));
    }
}
