/*
 * Loads every stats table (buildings, units, traps, obstacles, projectiles) by making one lookup
 * in each. The test fails if a lookup returns an unexpected value, or if any java.util.logging
 * message logged meanwhile starts with "Missing". A handler on the root logger collects those
 * messages only while the lookups run.
 */
package com.prirevik.greedforglory.kw.game.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ObstacleType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.data.obstacle.ObstacleStats;
import com.prirevik.greedforglory.kw.game.data.trap.TrapStats;
import com.prirevik.greedforglory.kw.game.data.unit.ProjectileStats;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.ProjectileType;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class StatsTest {

    @Test
    void everyStatsClassLoadsItsTablesWithNothingMissing() {
        List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The root logger, named by the empty string, receives records from every logger that
        // forwards to its parents, so one handler sees the loaders' messages.
        Logger root = Logger.getLogger("");
        root.addHandler(handler);
        try {
            // One more gold mine is allowed as the town centre grows.
            assertTrue(BuildingStats.getLimit(BuildingType.GOLD_MINE, 14, null) > BuildingStats.getLimit(BuildingType.GOLD_MINE, 1, null));
            assertEquals(ResourceType.IRON, BuildingStats.getCostType(BuildingType.GOLD_MINE));
            assertTrue(BuildingStats.getHp(BuildingType.TOWN_CENTER, 2) > BuildingStats.getHp(BuildingType.TOWN_CENTER, 1));
            // Worked values: a knight's training time is 20 000, and level-2 spike research costs
            // 20 000 and takes 3 × 3 600 000 = 10 800 000, three hours in milliseconds.
            assertEquals(20_000L, UnitStats.getTrainingTime(UnitType.KNIGHT));
            assertTrue(UnitStats.getHp(UnitType.KNIGHT, 2) > UnitStats.getHp(UnitType.KNIGHT, 1));
            assertEquals(20_000, TrapStats.getResearchCost(TrapType.SPIKE, 2));
            assertEquals(3 * 3_600_000L, TrapStats.getResearchTime(TrapType.SPIKE, 2));
            assertEquals(2, ObstacleStats.getSize(ObstacleType.TREE_1).getFirst().intValue());
            assertTrue(ProjectileStats.getMaxSpeed(ProjectileType.BALLISTA_ARROW) > 0);
        } finally {
            // Removed in finally so that a failed assertion does not leave the handler collecting
            // for later tests; the log check below runs only if every lookup passed.
            root.removeHandler(handler);
        }
        assertTrue(logged.stream().noneMatch(message -> message.startsWith("Missing")), logged.toString());
    }
}
