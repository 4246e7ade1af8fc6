package com.prirevik.greedforglory.kw.game.data.building;

/**
 * The default/fallback stats to use when stats aren't defined for a building type
 *
 */
class DefaultBuildingStats extends BaseBuildingStats
{
  final BuildingStatsMap owner;
  DefaultBuildingStats (BuildingStatsMap map)
  {
    // This is the map that created it. The object serves every building type left unmapped.
    owner = map;
  }
}
