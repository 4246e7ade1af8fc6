/*
 * Builds the whole trap type to stats table when it is constructed. Five trap types get their own
 * singleton stats. Every other TrapType constant is mapped to one shared DefaultTrapStats, which
 * keeps a reference back to this map.
 */
package com.prirevik.greedforglory.kw.game.data.trap;

import com.prirevik.greedforglory.battle.TrapType;

import java.util.EnumMap;

final class TrapStatsMap extends EnumMap<TrapType, BaseTrapStats> {
    /**
     * keyType should be TrapType.class, because EnumMap rejects keys of any other enum type on
     * put.
     */
    TrapStatsMap(Class keyType) {
        super(keyType);
        put(TrapType.SPIKE, SpikeStats.getInstance());
        put(TrapType.SNAP_VINES, SnapVinesStats.getInstance());
        put(TrapType.HOT_OIL, HotOilStats.getInstance());
        put(TrapType.SCARECROW, ScarecrowStats.getInstance());
        put(TrapType.FLARE, FlareStats.getInstance());
        // Trap types without their own stats share one default instance
        DefaultTrapStats defaultStats = new DefaultTrapStats(this);
        // Runs after the five explicit puts, so only the types they left out receive the shared
        // default.
        for (TrapType type : TrapType.values()) {
            if (!this.containsKey(type)) {
                put(type, defaultStats);
            }
        }
    }
}
