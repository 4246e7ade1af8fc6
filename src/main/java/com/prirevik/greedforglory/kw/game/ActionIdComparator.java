/*
 * Orders action log entries by ascending id.
 */
package com.prirevik.greedforglory.kw.game;

import com.prirevik.greedforglory.battle.ActionLogEntry;

import java.util.Comparator;

/**
 * ActionIdComparator sorts a list of actions by id.
 */
final class ActionIdComparator implements Comparator<ActionLogEntry> {
	@Override
	public int compare(ActionLogEntry a, ActionLogEntry b) {
		return compareById(a, b);
	}
	
	public int compareById(ActionLogEntry a1, ActionLogEntry a2) {
		// Subtraction gives a negative, zero or positive result; ids 3 and 7 give -4, so 3 sorts
		// first.
		return a1.id - a2.id;
	}
}
