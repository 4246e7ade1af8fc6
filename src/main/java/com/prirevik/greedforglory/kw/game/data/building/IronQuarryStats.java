/*
 * Keeps one IronQuarryStats, created when the class initializes. It passes BaseBuildingStats its
 * .tab name, a word constant and its listed stats, including CAPACITY, PRODUCTION and BOOST_COST.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import java.util.EnumSet;

public class IronQuarryStats extends BaseBuildingStats {

	private static IronQuarryStats instance = new IronQuarryStats("THIRTEEN", "ironquarrystats.tab");
	public static IronQuarryStats getInstance(){
	  return instance;
	}
	
	/**
	 * The first argument is the word constant, but super receives the .tab name first.
	 */
	protected IronQuarryStats(String fileName,String enumString) {
		super(enumString,fileName, EnumSet.of(
				
	 BuildingStat.HP,
	 BuildingStat.COST,
	 BuildingStat.TIME,
	 BuildingStat.EXP,
	 BuildingStat.KEEP_LEVEL,
	 BuildingStat.CAPACITY,
	 BuildingStat.PRODUCTION,
	 BuildingStat.BOOST_COST,
	 BuildingStat.TEXTURE,
	 BuildingStat.MODEL,
	 BuildingStat.GROUND_TEXTURE,
	 BuildingStat.BUILD_MODEL,
	 BuildingStat.BUILD_TEXTURE,
	 BuildingStat.BUILD_GROUND
	 ));
	}
}
