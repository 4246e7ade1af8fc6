/*
 * Maps each building-preference category to the building types it covers; matchesBuilding answers
 * false for NONE and for any building not listed under the chosen category.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import com.prirevik.greedforglory.battle.BuildingType;

/**
 * Type of building that a unit will target by default.
 *
 */
public enum PreferredTarget {
	NONE, 
	RESOURCES,
	DEFENSES,
	WALLS,
	VALUABLES,
	SPLASH_DEFENSES;
	/**
	 * Each inner switch has no default, so returnValue stays false for unlisted buildings; some
	 * buildings sit in two categories, e.g. TREBUCHET matches both DEFENSES and SPLASH_DEFENSES,
	 * and IRON_PIT matches both RESOURCES and VALUABLES.
	 */
	public boolean matchesBuilding(BuildingType building) {
		boolean returnValue = false;
		switch (this) {
			case RESOURCES:
				switch(building) {
					case IRON_QUARRY:
					case IRON_PIT:
					case GOLD_MINE:
					case GOLD_HOARD:
						returnValue = true;
				}
				break;
			case DEFENSES:
				switch(building) {
					case BALLISTA:
					case ARCHER_TOWER:
					case TREBUCHET:
					case WIZARD_ROCKETS:
					case WIZARD_SPIRE:
					case POISON_DART_TOWER:
					case ICE_CATAPULT:	
					case EYE_TOWER:	
						returnValue = true;
				}
				break;
			case SPLASH_DEFENSES:
				switch(building) {
					case TREBUCHET:
					case WIZARD_ROCKETS:
					case ICE_CATAPULT:	
					case EYE_TOWER:	
						returnValue = true;
				}
				break;
			case WALLS:
				returnValue = building.equals(BuildingType.WALL);
				break;
			case VALUABLES:
				switch(building) {
					case IRON_PIT:
					case GOLD_HOARD:
					case TOWN_CENTER:
					case ORC_STRONGHOLD:
						returnValue = true;
				}
				break;
			default:
				break;
		}
		
		return returnValue;
	}
}
