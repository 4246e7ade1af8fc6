/*
 * Keeps one WizardRocketsStats built at class initialization. It gives BaseBuildingStats its .tab
 * name, a word constant and the same stat set as TrebuchetStats, DAMAGE included.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import java.util.EnumSet;

public class WizardRocketsStats extends BaseBuildingStats {
	private static WizardRocketsStats instance = new WizardRocketsStats( "TWELVE", "wizardrocketsstats.tab");
	public static WizardRocketsStats getInstance(){
	  return instance;
	}
	
	/**
	 * super receives the .tab name first and the word second.
	 */
	protected WizardRocketsStats(String fileName,String enumString) {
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
