/*
 * Keeps one PoisonDartTowerStats built at class initialization. It passes BaseBuildingStats its
 * .tab name, a word constant and a stat set that includes DAMAGE and REFILL_COST alongside the
 * cost, time and build stats.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import java.util.EnumSet;

public class PoisonDartTowerStats extends BaseBuildingStats {

	
	private static PoisonDartTowerStats instance = new PoisonDartTowerStats( "NINE", "poisondarttowerstats.tab");
	public static PoisonDartTowerStats getInstance(){
	  return instance;
	}
	
	/**
	 * The word arrives first here and is passed to super second.
	 */
	protected PoisonDartTowerStats(String fileName,String enumString) {
    super(enumString, fileName, EnumSet.of(
    		 BuildingStat.DAMAGE,
    		 BuildingStat.HP,
    		 BuildingStat.COST,
    		 BuildingStat.TIME,
    		 BuildingStat.EXP,
    		 BuildingStat.KEEP_LEVEL,
    		 BuildingStat.REFILL_COST,
    		 BuildingStat.TEXTURE,
    		 BuildingStat.MODEL,
    		 BuildingStat.GROUND_TEXTURE,
    		 BuildingStat.BUILD_MODEL,
    		 BuildingStat.BUILD_TEXTURE,
    		 BuildingStat.BUILD_GROUND
    		 ));
	}
	


	
}
