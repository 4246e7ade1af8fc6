/*
 * Keeps one WallsStats built at class initialization. Its stat set lacks TIME, EXP and the BUILD_
 * stats but adds the three CONNECTOR_ stats.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import java.util.EnumSet;

public class WallsStats extends BaseBuildingStats {

	private static WallsStats instance = new WallsStats("ELEVEN", "wallstats.tab");
	
	public static WallsStats getInstance(){
		return instance;
	}
	/**
	 * super gets the .tab name first, then the word.
	 */
	protected WallsStats(String fileName,String enumString) {
		super(enumString,fileName, EnumSet.of(
		
	 BuildingStat.HP,
	 BuildingStat.COST,
	 BuildingStat.KEEP_LEVEL,

	 BuildingStat.TEXTURE,
	 BuildingStat.MODEL,
	 BuildingStat.GROUND_TEXTURE,
	 BuildingStat.CONNECTOR_TEXTURE,
	 BuildingStat.CONNECTOR_MODEL,
	 BuildingStat.CONNECTOR_GROUND
	 ));
	}
}
