/*
 * Orders unit types by descending barracks unlock level, subtracting the first type's level from
 * the second's, so types needing a higher barracks sort first.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;

import java.util.Comparator;

final class UnitBarracksLevelComparator implements Comparator {

  @Override
  public int compare(Object obj0, Object obj1) {
    return compareBarracksLevel((UnitType) obj0, (UnitType) obj1);
  }

  public int compareBarracksLevel(UnitType type0, UnitType type1) {
    return UnitStats.getBarracksLevel(type1) - UnitStats.getBarracksLevel(type0);
  }
}
