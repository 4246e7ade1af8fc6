/*
 * Names the stat keys that each building stats class picks from for the EnumSet it passes to the
 * BaseBuildingStats constructor.
 */
package com.prirevik.greedforglory.kw.game.data.building;

/** List of stats that buildings care about */
enum BuildingStat {
	
	DAMAGE,
	HP,
	COST,
	TIME,
	EXP,
	KEEP_LEVEL,
	TEXTURE,
	MODEL,
	GROUND_TEXTURE,
	BUILD_MODEL,
	BUILD_TEXTURE,
	BUILD_GROUND,
	REFILL_COST,
	SLOW_DOWN,
	CAPACITY,
	PRODUCTION,
	BOOST_COST,
	UNIT_QUEUE,
	UNLOCKED_UNIT,
	CONNECTOR_TEXTURE,
	CONNECTOR_MODEL,
	CONNECTOR_GROUND,
	TEXTURE_CHARRED,
	MODEL_CHARRED,
	TEXTURE_WINTER,
	MODEL_WINTER,
	DARK_TEXTURE
	
	
	}
