/*
 * A poison status effect that gains one stack on each refresh, up to 40, besides StatusEffect's
 * level and end-time update.
 */
package com.prirevik.greedforglory.kw.game.status;

import com.prirevik.greedforglory.kw.game.entity.Entity;

public class PoisonStatusEffect extends StatusEffect {

	public PoisonStatusEffect( Entity target, Entity source, StatusType type, int stacks, int level, long startTime, long endTime ) {
		super(target, source, type, stacks, level, startTime, endTime);
	}

	@Override
	public void onApply( Entity entity ) {
		super.onApply(entity);
	}

	@Override
	public void refresh( int level, long endTime ) {
		super.refresh(level, endTime);
		// Stacks grow by one per refresh and stop at 40: from 40, min(40, 41) stays 40.
		stacks = Math.min(40, stacks + 1);
	}

}
