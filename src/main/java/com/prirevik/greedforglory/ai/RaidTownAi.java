/*
 * Sends a unit to raid a settlement: each update picks the first town center or orc stronghold in
 * the building list and queues WanderAi's building-attack sequence toward it at 2.5 times normal
 * speed. Once the unit is closer than 1 to that building, it is removed from the game. All
 * contact, sight and projectile events are ignored.
 */
package com.prirevik.greedforglory.ai;

import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.Unit2;

/**
 * Simple AI that moves units to the town center or orc stronghold and removes them once they reach it.
 */
public class RaidTownAi implements UnitAi {

    public RaidTownAi(UnitType type) {
    }
    
    @Override
    public void onStart(Unit2 unit) {
    }
    
    @Override
    public void update(Unit2 unit) {
        Building2 town = null;
        for (Building2 building : unit.getGameState().getBuildings()) {
            if (building.getBuildingType() == BuildingType.TOWN_CENTER || building.getBuildingType() == BuildingType.ORC_STRONGHOLD) {
                town = building;
                break;
            }
        }
        // With neither building present the unit gets no new actions.
        if (town == null) {
            return;
        }
        
        if (TargetingRules.distanceToBuilding(unit, town) < 1) {
            // Returns right after removal so the removed unit is not given more actions.
            unit.getGameState().removeUnit(unit);
            return;
        }
        
        WanderAi.attackBuilding(unit, town, 2.5f);
        return;
    }
    
    @Override
    public void onBuildingContact(Unit2 unit, Building2 building) {}

    @Override
    public void onProjectile(Unit2 unit, Entity entity) {}

    @Override
    public void onUnitProjectile(Unit2 unit, Unit2 other, Entity entity) {}
    
    @Override
    public void onUnitSight(Unit2 unit, Unit2 other, boolean wasRecalculate) {}

    @Override
    public void onUnitContact(Unit2 unit1, Unit2 unit2) {}

    @Override
    public void onUnitLeave(Unit2 unit, Unit2 other) {}
}
