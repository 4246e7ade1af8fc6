package com.prirevik.greedforglory.ai;

import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.Unit2;

/** The behaviour that picks a unit's actions; TargetingRules calls it for each registered unit. */
public interface UnitAi {

    /** The unit was registered: it gets its first actions. */
    void onStart(Unit2 unit);

    /** The unit has nothing left to do: it picks its next actions. */
    void update(Unit2 unit);

    /** The unit ran into a building in its way. */
    void onBuildingContact(Unit2 unit, Building2 building);

    /** The unit was attacked by the entity. */
    void onProjectile(Unit2 unit, Entity entity);

    /** The unit is ordered, by the other unit, to deal with the entity. */
    void onUnitProjectile(Unit2 unit, Unit2 other, Entity entity);

    /** The unit sees the other unit; wasRecalculate is set when its target is being chosen again. */
    void onUnitSight(Unit2 unit, Unit2 other, boolean wasRecalculate);

    /** The other unit came into contact with the unit. */
    void onUnitContact(Unit2 unit1, Unit2 unit2);

    /** The other unit is gone from the unit's reach (left or died). */
    void onUnitLeave(Unit2 unit, Unit2 other);
}
