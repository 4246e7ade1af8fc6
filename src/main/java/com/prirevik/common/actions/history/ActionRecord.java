/*
 * Collects one reversing runnable per change through addRunnable while an action runs, and undo
 * later runs them newest first. Nothing empties the list except clear, so undoing a record twice
 * runs every runnable twice, and a record reused for the next action must be cleared first.
 */
package com.prirevik.common.actions.history;

import java.util.ArrayList;
import java.util.List;

/** An undo record: the runnables that reverse the changes one action made. */
public class ActionRecord {

	/** The runnables in the order they were added, one for each change made. */
	private final List<Runnable> runnables = new ArrayList<Runnable>();

	/**
	 * Adds a runnable that reverses the change just made.
	 * 
	 * @param runnable the runnable to add.
	 */
	public void addRunnable(Runnable runnable) {
		runnables.add(runnable);
	}

	/**
	 * Returns the runnables in the order they were added.
	 * 
	 * @return the runnables of this record.
	 */
	public List<Runnable> getRunnables() {
		// The record's own list, not a copy: anything added or removed through it changes what
		// undo runs.
		return runnables;
	}

	/**
	 * Reverses the recorded changes. The runnables run last added first, so each one finds the
	 * state its change left.
	 */
	public void undo() {
		for (int i = runnables.size() - 1; i >= 0; i--) {
			runnables.get(i).run();
		}
	}

	/** Empties the record so that it can be used for another action. */
	public void clear() {
		runnables.clear();
	}
}
