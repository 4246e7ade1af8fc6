/*
 * Tags which obstacle timer a PairComponent event from Obstacle reports as changed.
 */
package com.prirevik.greedforglory.kw.game.entity;

public enum ObstacleTimerType {
    TIMER_TOTAL_TIME,
    CLEAR_END_TIME;
}
