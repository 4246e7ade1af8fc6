/*
 * Works out and pays the gold needed to top up ammo in area-attack buildings. getRefillCost prices
 * one building as missing shots times a per-shot cost for its type and level. getTotalRefillCost
 * adds up the positive costs over all buildings in the state. refillAllBuildings calls
 * refillBuilding on each area-attack building, which spends the gold, restores full ammo and adds
 * achievement progress.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.battle.AchievementType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Player;

/*
 * BuildingRefills - Refill logic for buildings that use ammo.
 */
public abstract class BuildingRefills {

    public static int getTotalRefillCost(GameState state) {
        int total = 0;
        for (Building2 b : state.getBuildings()) {
            if (BuildingStats.isAreaAttack(b.getBuildingType())) {
                int cost = getRefillCost(b);
                // A negative cost, which arises when stored resources exceed the type's ammo, is
                // skipped so it cannot lower the total.
                if (cost > 0) {
                    total += cost;
                }
            }
        }
        return total;
    }

    public static int getRefillCost(Building2 bld) {
        if (!BuildingStats.isAreaAttack(bld.getBuildingType())) {
            return 0;
        }
        // Example: ammo 10 with 4 stored gives 6 missing shots, and at a per-shot cost of 3 the
        // refill costs 18 gold.
        int missingShots = BuildingStats.getAmmo(bld.getBuildingType()) - bld.getStoredResources();
        return missingShots * BuildingStats.getRefillCost(bld.getBuildingType(), bld.getLevel());
    }

    public static void refillBuilding(Building2 bld, GameState state, Player player) {
        int cost = getRefillCost(bld);
        // A zero or negative cost means the building is full or not an area-attack type, so
        // nothing is spent or recorded.
        if (cost <= 0) {
            return;
        }
        ResourceSpender.spendResource(player, ResourceType.GOLD, cost, "refill building");
        // Stored ammo is set to full capacity rather than increased by the shots paid for.
        bld.setStoredResources(BuildingStats.getAmmo(bld.getBuildingType()));
        player.getAchievements().addProgress(player, AchievementType.PREPARE_FOR_WAR, 1);
    }

    public static void refillAllBuildings(GameState state, Player player) {
        for (Building2 b : state.getBuildings()) {
            if (BuildingStats.isAreaAttack(b.getBuildingType())) {
                refillBuilding(b, state, player);
            }
        }
    }
}
