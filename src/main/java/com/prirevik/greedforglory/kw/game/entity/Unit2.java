/*
 * Declares what the game needs from a unit: type, level, timestamp, move speed, owning building
 * id, stun state, setters for the silenced, immune, fleeing and additive-blend flags, a placement
 * callback and targeting rules.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.prirevik.greedforglory.battle.UnitType;

/**
 * A unit: a troop, worker or flag that walks the territory.
 */
public interface Unit2 extends Entity {
    UnitType getType();
    int getLevel();
    void setLevel(int level);
    long getTimestamp();
    void setTimestamp(long timestamp);
    float getMoveSpeed();
    /** The building the unit belongs to (barracks, war camp or kingdom castle). */
    long getOwnerId();
    void setOwnerId(long ownerId);
    boolean isStunned();
    void setSilenced(boolean silenced);
    void setImmune(boolean immune);
    void setFleeing(boolean fleeing);
    void setAdditiveBlend(boolean additiveBlend);
    /**
     * Has the same signature as Selectable.onPlaced, so a Selectable subclass can satisfy it.
     */
    void onPlaced(long timestamp, boolean server);
    /** True for attackers, false for the defenders of the kingdom castle. */
    boolean targetsBuildings();
    boolean isHostileTo(Unit2 other);
}
