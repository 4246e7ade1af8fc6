/*
 * Eagerly created singleton whose stats come from stonegolemstats.tab under the string "FIVE",
 * requesting damage, HP, training and research cost, library level, research time, texture and
 * model fields.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class StoneGolemStats extends BaseUnitStats {
	
	private static StoneGolemStats instance = new StoneGolemStats("FIVE", "stonegolemstats.tab");
	
	public static StoneGolemStats getInstance(){
		return instance;
	}
	
	/**
	 * Parameters arrive as (key, fileName) but go to the base constructor in the reverse order.
	 */
	protected StoneGolemStats(String key, String fileName){
		super(fileName, key, EnumSet.of(UnitStatField.DAMAGE, UnitStatField.HP, UnitStatField.TRAINING_COST, 
				UnitStatField.RESEARCH_COST, UnitStatField.LIBRARY_LEVEL, UnitStatField.RESEARCH_TIME, UnitStatField.TEXTURE, UnitStatField.MODEL));
	}
}
