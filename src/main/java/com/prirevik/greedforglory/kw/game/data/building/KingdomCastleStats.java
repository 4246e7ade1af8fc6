/*
 * Keeps one KingdomCastleStats, built at class initialization. It hands BaseBuildingStats the
 * kingdomcastlestats.tab name, a word constant and its stat set, which adds DARK_TEXTURE to the
 * build and CAPACITY stats.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import java.util.EnumSet;

public class KingdomCastleStats extends BaseBuildingStats {

	private static KingdomCastleStats instance = new KingdomCastleStats("FIVE", "kingdomcastlestats.tab");
	public static KingdomCastleStats getInstance(){
	  return instance;
	}
	
	/**
	 * super takes the .tab name before the word constant, the reverse of this constructor's order.
	 */
	protected KingdomCastleStats(String fileName,String enumString) {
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
		 BuildingStat.BUILD_GROUND,
		 BuildingStat.DARK_TEXTURE
		 ));
	}
}
