/*
 * Keeps one TrainingGroundsStats built at class initialization. It has the librarystats.tab name,
 * a word constant and a stat set of HP, COST, TIME, EXP, KEEP_LEVEL and the texture and model
 * stats.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import java.util.EnumSet;

public class TrainingGroundsStats extends BaseBuildingStats {

	
	private static TrainingGroundsStats instance = new TrainingGroundsStats( "TWELVE", "librarystats.tab");
	public static TrainingGroundsStats getInstance(){
	  return instance;
	}
	
	/**
	 * The word comes first here but second in the call to super.
	 */
	protected TrainingGroundsStats(String fileName,String enumString) {
		super(enumString, fileName, EnumSet.of(
				
			BuildingStat.HP,
	    BuildingStat.COST,
	    BuildingStat.TIME,
	    BuildingStat.EXP,
	    BuildingStat.KEEP_LEVEL,
	    BuildingStat.TEXTURE,
	    BuildingStat.MODEL,
	    BuildingStat.GROUND_TEXTURE,
	    BuildingStat.BUILD_MODEL,
	    BuildingStat.BUILD_TEXTURE,
	    BuildingStat.BUILD_GROUND
	     ));
	}

	
}
