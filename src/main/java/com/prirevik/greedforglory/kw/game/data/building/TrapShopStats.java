/*
 * Keeps one TrapShopStats built at class initialization. It gives BaseBuildingStats its .tab name,
 * a word constant and a stat set that includes CAPACITY but no DAMAGE.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import java.util.EnumSet;

public class TrapShopStats extends BaseBuildingStats {

	
	private static TrapShopStats instance = new TrapShopStats("TEN", "trapshopstats.tab");
	public static TrapShopStats getInstance(){
	  return instance;
	}
	
	/**
	 * super takes the .tab name first, then the word.
	 */
	protected TrapShopStats(String fileName,String enumString) {
    super(enumString, fileName, EnumSet.of(
			
		 BuildingStat.HP,
		 BuildingStat.COST,
		 BuildingStat.TIME,
		 BuildingStat.EXP,
		 BuildingStat.KEEP_LEVEL,
		 BuildingStat.CAPACITY,
		 BuildingStat.TEXTURE,
		 BuildingStat.MODEL,
		 BuildingStat.GROUND_TEXTURE,
		 BuildingStat.BUILD_MODEL,
		 BuildingStat.BUILD_TEXTURE,
		 BuildingStat.BUILD_GROUND
		 ));
	}


	
}
