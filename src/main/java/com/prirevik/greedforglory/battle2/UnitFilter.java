package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.battle.UnitDataMessage;

import java.util.Set;

/** Chooses which of a village's units a world screen loads. */
public interface UnitFilter {
    /** Every unit. */
    UnitFilter ALL = (unit, castleIds) -> true;

    /** Whether to load the unit; castleIds are the ids of the village's kingdom castles. */
    boolean accept(UnitDataMessage unit, Set<Long> castleIds);
}
