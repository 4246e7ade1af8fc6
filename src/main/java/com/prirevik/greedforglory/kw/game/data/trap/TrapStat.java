/*
 * Enumerates trap stat names, covering research cost, library level and time, visuals, lifespan,
 * fear duration and reveal seconds.
 */
package com.prirevik.greedforglory.kw.game.data.trap;

enum TrapStat {
    RESEARCH_COST, LIBRARY_LEVEL, RESEARCH_TIME, REFRESH_COST, X, TEXTURE, MODEL, AFFECTED_TEXTURE, AFFECTED_MODEL,
    LIFESPAN, FEAR_DURATION, REVEAL_SECONDS;
}
