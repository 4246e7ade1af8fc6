/*
 * An ice status effect whose only addition is getSlowFactor, which reads the ice catapult's
 * slow-down stat for the effect's level and turns that percentage into a fraction. Applying and
 * refreshing behave as in StatusEffect.
 */
package com.prirevik.greedforglory.kw.game.status;

import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.battle.BuildingType;

public class IceStatusEffect extends StatusEffect {

	public IceStatusEffect( Entity target, Entity source, StatusType type, int stacks, int level, long startTime, long endTime ) {
		super(target, source, type, stacks, level, startTime, endTime);
	}

	@Override
	public void onApply( Entity entity ) {
		super.onApply(entity);
	}

	@Override
	public void refresh( int level, long endTime ) {
		super.refresh(level, endTime);
	}

	/** Ice catapult stat for this effect's level, as a fraction */
	public float getSlowFactor() {
		// A stat of 30 gives a factor of 0.3.
		return BuildingStats.getSlowDown(BuildingType.ICE_CATAPULT, level) / 100.0F;
	}

}
