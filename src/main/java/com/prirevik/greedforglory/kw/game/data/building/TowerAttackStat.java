package com.prirevik.greedforglory.kw.game.data.building;

/** Stats that define the attack of towers */
enum TowerAttackStat
{
	
	/**
	 * Reordering these constants changes their ordinal() values.
	 */
	RANGE,
	MIN_RANGE,
	ATTACK_SPEED,
	DAMAGE_TYPE,
	ATTACK_TARGET,
	
	
	SPLASH_RADIUS,
	AMMO
	;
}
