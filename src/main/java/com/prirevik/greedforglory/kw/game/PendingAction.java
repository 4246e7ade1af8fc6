package com.prirevik.greedforglory.kw.game;

import com.badlogic.gdx.utils.Pool.Poolable;
import com.prirevik.common.actions.history.ActionRecord;
import com.prirevik.greedforglory.battle.ActionLogEntry;

/** An action that is pending a response */
class PendingAction implements Poolable {
	
	/** The original log entry */
	ActionLogEntry action;
	/** The record of what occurred during the original action */
	ActionRecord record;
	
	/** Returns the ActionRecord stored within to its pool */
	@Override
	public void reset() {
		// Runs when the pool frees this object. record must be non-null, since
		// ActionRecordPool.free clears it, and must not be used after the free.
		ActionManager.actionRecordPool.free(record);
		record = null;
		action = null;
	}
}
