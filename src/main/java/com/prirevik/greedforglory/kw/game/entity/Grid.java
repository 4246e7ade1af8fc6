/*
 * Battle implements it, inheriting getUnits from World and answering getBuildingExtra from its own
 * map; entities reach it through Entity.getGrid.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.prirevik.greedforglory.battle.CombatBuildingExtraMessage;

/**
 * The units an attack can reach besides its target: those fighting in the same battle.
 */
public interface Grid {
    Iterable<? extends Unit2> getUnits();

    /** What the server told of a storage building's capacity and stock in this battle, or null. */
    CombatBuildingExtraMessage getBuildingExtra(Building building);
}
