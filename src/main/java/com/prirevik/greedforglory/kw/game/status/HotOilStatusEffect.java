/*
 * A hot oil status effect with no behaviour of its own: onApply and refresh defer to StatusEffect,
 * so a refresh keeps the higher level and the later end time.
 */
package com.prirevik.greedforglory.kw.game.status;

import com.prirevik.greedforglory.kw.game.entity.Entity;

public class HotOilStatusEffect extends StatusEffect {

	public HotOilStatusEffect( Entity target, Entity source, StatusType type, int stacks, int level, long startTime, long endTime ) {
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

}
