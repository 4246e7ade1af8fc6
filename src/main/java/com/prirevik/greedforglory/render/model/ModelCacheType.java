/*
 * Names the static model groups; each has its own merged cache and stale flag in ModelCache.
 */
package com.prirevik.greedforglory.render.model;

/** The groups of static models that ModelCache merges and redraws from one cache each. */
public enum ModelCacheType {
    WALLS,
    OBSTACLES,
    WALL_CONNECTORS
}
