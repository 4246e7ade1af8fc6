/*
 * Orders barracks slots by the ascending barracks level of their unit type; queueUnits sorts
 * flagCounts with it.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;

import java.util.Comparator;

class FlagComparator implements Comparator {
	final DeployPanel owner;

	FlagComparator(DeployPanel panel) {
		owner = panel;
	}

	@Override
	public int compare(Object a, Object b) {
		return compareFlags((BarracksSlot) a, (BarracksSlot) b);
	}

	public int compareFlags(BarracksSlot a, BarracksSlot b) {
		// Subtracting the levels orders them, so levels 3 and 5 give -2 and level 3 sorts first.
		return UnitStats.getBarracksLevel(a.unitType) - UnitStats.getBarracksLevel(b.unitType);
	}
}
