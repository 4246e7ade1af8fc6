/*
 * Declares the state that trap implementations share: type, level, timestamp, remaining charges,
 * the armed, triggered and hidden flags, the wall's id and whether that wall is gone, with setters
 * for all but type and destroyed, plus reset.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.prirevik.greedforglory.battle.TrapType;

/**
 * A trap set on a wall.
 */
public interface Trap2 extends Entity {
    TrapType getTrapType();
    int getLevel();
    void setLevel(int level);
    long getTimestamp();
    void setTimestamp(long timestamp);
    /** Charges left. */
    int getAmmo();
    void setAmmo(int ammo);
    boolean isArmed();
    void setArmed(boolean armed);
    boolean isTriggered();
    void setTriggered(boolean triggered);
    boolean isHidden();
    void setHidden(boolean hidden);
    /** The wall the trap sits on; the trap is found under its id. */
    long getBuildingId();
    void setBuildingId(long buildingId);
    /** True once the wall the trap sits on is gone. */
    boolean isDestroyed();
    void reset();
}
