package com.prirevik.greedforglory.kw.game.entity;

import com.prirevik.greedforglory.battle.ObstacleType;

/**
 * An obstacle: a rock, tree, bush or treasure that a builder clears.
 */
public interface Obstacle2 extends Entity {
    ObstacleType getType();
    /** When the clearing ends (0 when nobody is clearing it). */
    long getClearEndTime();
    void setClearEndTime(long clearEndTime);
    void setTotalTime(long totalTime);
    void setSelected(boolean selected);
}
