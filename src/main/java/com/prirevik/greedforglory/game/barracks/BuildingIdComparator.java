/*
 * Orders Building2 objects by ascending id, using the difference of the two ids narrowed to int as
 * the comparison result.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.kw.game.entity.Building2;

import java.util.Comparator;

final class BuildingIdComparator implements Comparator {

  @Override
  public int compare(Object obj0, Object obj1) {
    return compareId((Building2) obj0, (Building2) obj1);
  }

  public int compareId(Building2 building0, Building2 building1) {
    return (int) (building0.getId() - building1.getId());
  }
}
