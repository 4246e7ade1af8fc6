package com.prirevik.greedforglory.kw.game.data.building;

/** Buildings have a few more stats, this enum tracks those */
enum BuildingProperty
{
	/**
	 * Reordering these constants changes their ordinal() values.
	 */
	CATEGORY,
	COST_TYPE,
	SIZE,
	PROJECTILE
	;
}
