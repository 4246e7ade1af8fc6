/*
 * Eagerly created singleton whose stats come from vampirestats.tab under the string "FOUR",
 * requesting the same eight fields as the stone golem stats class.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class VampireStats extends BaseUnitStats {
	
	private static VampireStats instance = new VampireStats("FOUR", "vampirestats.tab");
	
	public static VampireStats getInstance(){
		return instance;
	}
	
	/**
	 * Parameters arrive as (key, fileName) but go to the base constructor in the reverse order.
	 */
	protected VampireStats(String key, String fileName){
		super(fileName, key, EnumSet.of(UnitStatField.DAMAGE, UnitStatField.HP, UnitStatField.TRAINING_COST, 
				UnitStatField.RESEARCH_COST, UnitStatField.LIBRARY_LEVEL, UnitStatField.RESEARCH_TIME, UnitStatField.TEXTURE, UnitStatField.MODEL));
	}

}
