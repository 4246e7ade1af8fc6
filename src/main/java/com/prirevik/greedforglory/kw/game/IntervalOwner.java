package com.prirevik.greedforglory.kw.game;

/**
 * What an interval of a path search belongs to (Interval.owner).
 */
public interface IntervalOwner {
}
