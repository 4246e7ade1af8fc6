/*
 * Keeps one TrebuchetStats built at class initialization. It gives BaseBuildingStats its .tab
 * name, a word constant and a stat set led by DAMAGE, with no REFILL_COST or CAPACITY.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import java.util.EnumSet;

public class TrebuchetStats extends BaseBuildingStats {

	
	private static TrebuchetStats instance = new TrebuchetStats( "TWELVE", "trebuchetstats.tab");
	public static TrebuchetStats getInstance(){
	  return instance;
	}
	
	/**
	 * Arguments reach super in reverse order: the .tab name, then the word.
	 */
	protected TrebuchetStats(String fileName,String enumString) {
		super(enumString,fileName, EnumSet.of(
				
		 BuildingStat.DAMAGE,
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
