/*
 * Keeps one WizardSpireStats built at class initialization under the wizardtowerstats.tab name. It
 * has the same DAMAGE-led stat set as the trebuchet and rocket classes.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import java.util.EnumSet;

public class WizardSpireStats extends BaseBuildingStats {

	private static WizardSpireStats instance = new WizardSpireStats("ELEVEN", "wizardtowerstats.tab");
	public static WizardSpireStats getInstance(){
	  return instance;
	}
	
	/**
	 * The constructor takes the word first, but super gets the .tab name first; the set carries no
	 * REFILL_COST.
	 */
	protected WizardSpireStats(String fileName,String enumString) {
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
