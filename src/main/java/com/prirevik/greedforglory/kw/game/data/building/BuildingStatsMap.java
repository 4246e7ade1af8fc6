/*
 * Maps every BuildingType to a stats object. Explicit entries point at the shared instances of the
 * per-building stats classes. Every type left without one gets a single shared
 * DefaultBuildingStats, so lookups after construction never return null.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import com.prirevik.greedforglory.battle.BuildingType;

import java.util.EnumMap;

final class BuildingStatsMap extends EnumMap<BuildingType, BaseBuildingStats>
{
  BuildingStatsMap (Class<BuildingType> keyType)
  {
    // keyType must be BuildingType.class; the EnumMap constructor throws on null.
    super( keyType );
    // Defense buildings
    put( BuildingType.BALLISTA, BallistaStats.getInstance() );
    put( BuildingType.ARCHER_TOWER, ArcherTowerStats.getInstance() );
    put( BuildingType.TREBUCHET, TrebuchetStats.getInstance() );
    put( BuildingType.WIZARD_SPIRE, WizardSpireStats.getInstance() );
    put( BuildingType.WIZARD_ROCKETS, WizardRocketsStats.getInstance() );
    put( BuildingType.POISON_DART_TOWER, PoisonDartTowerStats.getInstance() );
    put( BuildingType.ICE_CATAPULT, IceCatapaultStats.get() );
    put( BuildingType.EYE_TOWER, AbyssalTowerStats.getInstance() );
	// Economy
	put( BuildingType.GOLD_MINE, GoldMineStats.get() );
	put( BuildingType.IRON_QUARRY, IronQuarryStats.getInstance() );
	put( BuildingType.GOLD_HOARD, GoldHoardStats.get() );
	put( BuildingType.IRON_PIT, IronPitStats.get() );
	
    put( BuildingType.TOWN_CENTER, TownCenterStats.getInstance() );
    put( BuildingType.BUILDER_SHOP, BuilderShopStats.getInstance() );
  
    // Military Buildings
    put( BuildingType.BARRACKS, BarracksStats.getInstance() );
    put( BuildingType.WAR_CAMP, WarCampStats.getInstance() );

    put( BuildingType.TRAINING_GROUNDS, TrainingGroundsStats.getInstance() );
    put( BuildingType.WALL, WallsStats.getInstance() );
    put( BuildingType.TRAP_SHOP, TrapShopStats.getInstance() );
	put( BuildingType.ORC_STRONGHOLD ,OrcStrongholdStats.getInstance());
	put( BuildingType.KINGDOM_CASTLE , KingdomCastleStats.getInstance());
    // One DefaultBuildingStats serves all unmapped types and receives this map before construction
    // has finished.
    DefaultBuildingStats defaultStats = new DefaultBuildingStats( this );
    for ( BuildingType buildingType : BuildingType.values() )
    {
      // Only gaps are filled, so the explicit entries above stay; with 21 explicit keys, every
      // other BuildingType maps to the fallback.
      if ( !containsKey( buildingType ) )
        put( buildingType, defaultStats );
    }
  }
}
