/*
 * Trap stats that carry only BaseTrapStats' no-argument state plus a reference back to the map
 * that owns them.
 */
package com.prirevik.greedforglory.kw.game.data.trap;

class DefaultTrapStats extends BaseTrapStats {

    final TrapStatsMap map;

    DefaultTrapStats(TrapStatsMap statsMap) {
        super();
        map = statsMap;
    }
}
