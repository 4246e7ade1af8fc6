package com.prirevik.greedforglory.kw.game;

import com.badlogic.gdx.utils.Pool;
import com.prirevik.common.actions.history.ActionRecord;

/** A pool of action records that clears each record when it is freed */
final class ActionRecordPool extends Pool<ActionRecord> {
	
	/**
	 * Frees the ActionRecord by clearing its
	 * contents and storing it for recycling.
	 * 
	 * @param item the ActionRecord to store in the pool.
	 * @see ActionRecord#clear()
	 */
	@Override
	public void free(ActionRecord item) {
		// Clearing before super.free ensures obtain() never returns a record that still holds a
		// previous action's contents.
		item.clear();
		super.free(item);
	}
	
	/** Returns a new action record */
	@Override
	protected ActionRecord newObject() {
		return new ActionRecord();
	}
}
