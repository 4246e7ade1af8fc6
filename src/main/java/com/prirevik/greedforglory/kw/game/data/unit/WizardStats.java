/*
 * Eagerly created singleton whose stats come from humanwizardstats.tab under the string "SIX",
 * requesting the common eight fields plus DARK_TEXTURE.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class WizardStats extends BaseUnitStats {
	
	private static WizardStats instance = new WizardStats("SIX", "humanwizardstats.tab");
	
	public static WizardStats getInstance(){
		return instance;
	}
	
	/**
	 * Parameters arrive as (key, fileName) but go to the base constructor in the reverse order.
	 */
	protected WizardStats(String key, String fileName){
		super(fileName, key, EnumSet.of(UnitStatField.DAMAGE, UnitStatField.HP, UnitStatField.TRAINING_COST, 
				UnitStatField.RESEARCH_COST, UnitStatField.LIBRARY_LEVEL, UnitStatField.RESEARCH_TIME, UnitStatField.TEXTURE, UnitStatField.MODEL,
				UnitStatField.DARK_TEXTURE));
	}

}
