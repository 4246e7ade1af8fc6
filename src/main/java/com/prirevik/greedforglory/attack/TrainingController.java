/*
 * TrainingWindow implements this interface so queue slots can reach the barracks and remove units;
 * a position counts the slots of the same unit type from zero.
 */
package com.prirevik.greedforglory.attack;

import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.kw.game.entity.Building;

/** The barracks a training queue belongs to, which can take units back out of its queue. */
public interface TrainingController {
    Building getOwner();

    /**
     * Takes one unit of the type out of the queue, from that type's slot at the given position
     * (the count TrainingQueueSlot hands on); returns whether the queue still holds units.
     */
    boolean untrainUnit(UnitType type, int position);
}
