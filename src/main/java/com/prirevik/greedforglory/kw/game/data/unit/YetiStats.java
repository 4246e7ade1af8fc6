/*
 * Eagerly created singleton whose stats come from yetistats.tab under the string "FIVE",
 * requesting only damage, HP, texture and model; its constructor passes fileName before key.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import java.util.EnumSet;

public class YetiStats extends BaseUnitStats {
	
	private static YetiStats instance = new YetiStats("FIVE", "yetistats.tab");
	
	public static YetiStats getInstance(){
		return instance;
	}
	
	protected YetiStats(String key, String fileName){
		super(fileName, key, EnumSet.of(UnitStatField.DAMAGE, UnitStatField.HP, 
				UnitStatField.TEXTURE, UnitStatField.MODEL));
	}

}
