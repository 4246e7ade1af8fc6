/*
 * Orders barracks slots by descending housing space of their unit type, subtracting the first
 * slot's space from the second's, so bulkier units sort first.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;

import java.util.Comparator;

final class UnitCostComparator implements Comparator {

  @Override
  public int compare(Object obj0, Object obj1) {
    return compareCost((BarracksSlot) obj0, (BarracksSlot) obj1);
  }

  public int compareCost(BarracksSlot slot0, BarracksSlot slot1) {
    return UnitStats.getHousingSpace(slot1.unitType) - UnitStats.getHousingSpace(slot0.unitType);
  }
}
