/*
 * Orders Building2 objects by ascending level: compare casts both raw arguments to Building2 and
 * returns the difference of their levels.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.kw.game.entity.Building2;

import java.util.Comparator;

final class BuildingLevelComparator implements Comparator {

  @Override
  public int compare(Object obj0, Object obj1) {
    return compareLevel((Building2) obj0, (Building2) obj1);
  }

  public int compareLevel(Building2 building0, Building2 building1) {
    return building0.getLevel() - building1.getLevel();
  }
}
