/*
 * Keeps one OrcStrongholdStats built at class initialization. Its stat set has HP plus texture and
 * model stats, including the charred and winter ones, but no COST, TIME or EXP.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import java.util.EnumSet;

public class OrcStrongholdStats extends BaseBuildingStats {

	
	private static OrcStrongholdStats instance = new OrcStrongholdStats("ONE", "orcstrongholdstats.tab");
	public static OrcStrongholdStats getInstance(){
	  return instance;
	}
	
	/**
	 * Callers give the word first; super gets the .tab name first.
	 */
	protected OrcStrongholdStats(String maxLevel, String fileName) {
		super(fileName,maxLevel, EnumSet.of(
			BuildingStat.HP,
			BuildingStat.TEXTURE,
			BuildingStat.MODEL,
			BuildingStat.GROUND_TEXTURE,
			BuildingStat.TEXTURE_CHARRED,
			BuildingStat.MODEL_CHARRED,
			BuildingStat.TEXTURE_WINTER,
			BuildingStat.MODEL_WINTER,
			BuildingStat.DARK_TEXTURE
			));
	}

	
}
