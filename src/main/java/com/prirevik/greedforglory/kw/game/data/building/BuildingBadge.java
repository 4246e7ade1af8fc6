package com.prirevik.greedforglory.kw.game.data.building;

/** A Badge to display on a building */
public enum BuildingBadge {
	
	  /**
	   * Reordering these constants changes their ordinal() values.
	   */
	  NONE,
	  NORMAL,
	  FULL,
	  TRAIN,
	  RESEARCH,
	  ARMY_FULL,
	  EXCLAMATION,
	  KINGDOM_BUILDER_NORMAL,
	  KINGDOM_BUILDER_DISABLED,
	  REFILL,
	  VIP_DIAMONDS,
	  JOIN_KINGDOM,
	  TREASURE_CHEST,
		OVERTIME_READY

	}
