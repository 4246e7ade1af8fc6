/*
 * Keeps one TownCenterStats built at class initialization under the keepstats.tab name. Its stat
 * set leaves out KEEP_LEVEL.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import java.util.EnumSet;

public class TownCenterStats extends BaseBuildingStats {

	private static TownCenterStats instance = new TownCenterStats("FOURTEEN", "keepstats.tab");
	public static TownCenterStats getInstance(){
	  return instance;
	}
	
	/**
	 * super receives the .tab name before the word constant.
	 */
	protected TownCenterStats(String fileName,String enumString) {
		super(enumString, fileName, EnumSet.of(
				
				BuildingStat.HP,
	     BuildingStat.COST,
	     BuildingStat.TIME,
	     BuildingStat.EXP,
	     BuildingStat.TEXTURE,
	     BuildingStat.MODEL,
	     BuildingStat.GROUND_TEXTURE,
	     BuildingStat.BUILD_MODEL,
	     BuildingStat.BUILD_TEXTURE,
	     BuildingStat.BUILD_GROUND
	     ));
	}
	

	
}
