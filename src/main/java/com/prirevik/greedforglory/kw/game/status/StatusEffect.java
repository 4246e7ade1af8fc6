/*
 * Base status effect holding its target, type, stack count, level and start and end times; the
 * source passed to the constructor is not stored. Subclasses hook into onApply and refresh.
 */
package com.prirevik.greedforglory.kw.game.status;

import com.prirevik.greedforglory.kw.game.entity.Entity;

public class StatusEffect implements EffectMarker {

	Entity target;
	StatusType type;
	int stacks, level;
	long startTime;
	long endTime;

	public StatusEffect( Entity target, Entity source, StatusType type, int stacks, int level, long startTime, long endTime ) {
		this.target = target;
		this.type = type;
		this.stacks = stacks;
		this.level = level;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public Entity getTarget() {
		return target;
	}

	public StatusType getType() {
		return type;
	}

	public int getStacks() {
		return stacks;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel( int level ) {
		this.level = level;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void onApply( Entity entity ) {
	}

	/**
	 * A refresh never lowers anything: the level and end time only move up, so refresh(2, 4000) on
	 * an effect at level 3 ending at 5000 leaves both unchanged.
	 */
	public void refresh( int level, long endTime ) {
		if ( level > this.level ) {
			this.level = level;
		}
		if ( endTime > this.endTime ) {
			this.endTime = endTime;
		}
	}
}
