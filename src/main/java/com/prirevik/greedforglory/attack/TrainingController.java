package com.prirevik.greedforglory.attack;

import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.kw.game.entity.Building;

/** The barracks a training queue belongs to, which can take units back out of its queue. */
public interface TrainingController {
    Building getOwner();

    /** Removes count units of the type from the queue; returns whether any were removed. */
    boolean untrainUnit(UnitType type, int count);
}
