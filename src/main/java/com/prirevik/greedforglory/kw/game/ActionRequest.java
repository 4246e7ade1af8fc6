/*
 * Immutable description of one action offered for an entity: its type, a slot number, the resource
 * type it costs, a time, and an optional count and duration.
 */
package com.prirevik.greedforglory.kw.game;

import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.ResourceType;

public class ActionRequest {

	private final ActionType type;
	private final int slot;
	private final ResourceType cost;
	private final long timeMillis;
	private final int count;
	private final long duration;
	
	/**
	 * Short form for requests with no count or duration; both are set to zero.
	 */
	public ActionRequest(ActionType type, int slot, ResourceType cost, long timeMillis) {
		this(type, slot, cost, timeMillis, 0, 0L);
	}
	
	/**
	 * Stores every value as given, without checks.
	 */
	public ActionRequest(ActionType type, int slot, ResourceType cost, long timeMillis, int count, long duration) {
		this.type = type;
		this.slot = slot;
		this.cost = cost;
		this.timeMillis = timeMillis;
		this.count = count;
		this.duration = duration;
	}
	
	public ActionType getType() {
		return type;
	}

	public int getSlot() {
		return slot;
	}

	public ResourceType getCost() {
		return cost;
	}

	public long getDuration() {
		return duration;
	}

	public int getCount() {
		return count;
	}

}
