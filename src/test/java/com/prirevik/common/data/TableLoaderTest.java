/*
 * Checks that TableLoader turns a tab file into nested enum-keyed maps and leaves out whatever is
 * missing. Also checks that the duration and size parsers accept and reject the expected inputs.
 */
package com.prirevik.common.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevik.common.parse.ParseUtil;
import com.prirevik.common.time.TimeUtil;
import com.prirevik.common.util.Pair;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.kw.game.data.Level2;

import java.util.Map;

import org.junit.jupiter.api.Test;

class TableLoaderTest {

    @Test
    void rowsAndCellsAbsentFromTheFileAreAbsentFromTheTable() {
        // The column enum class is passed before the row one, giving ResourceType row to Level2
        // column to raw cell text.
        Map<ResourceType, Map<Level2, String>> table = TableLoader.loadTable(TableLoader.getBasePath(TableLoaderTest.class) + "rules.tab", Level2.class, ResourceType.class);
        assertEquals("10", table.get(ResourceType.GOLD).get(Level2.ONE));
        // An empty cell and a column that names no constant are left out.
        assertNull(table.get(ResourceType.GOLD).get(Level2.TWO));
        assertEquals(2, table.get(ResourceType.IRON).size());
        // A row the file lacks, and a commented-out row, are absent.
        assertFalse(table.containsKey(ResourceType.DIAMONDS));
        assertFalse(table.containsKey(ResourceType.KEYS));
        // A file that does not exist yields an empty map, not an exception.
        assertTrue(TableLoader.loadTable("no/such/table.tab", Level2.class, ResourceType.class).isEmpty());
    }

    @Test
    void durationsAndSizesParse() {
        // 1h is 3,600,000 ms and 30m is 1,800,000 ms, so the total is 5,400,000.
        assertEquals(5_400_000L, TimeUtil.parseDuration("1h30m"));
        assertEquals(86_400_000L + 45_000L, TimeUtil.parseDuration("1d45s"));
        assertEquals(0L, TimeUtil.parseDuration("0"));
        // Units must run from largest to smallest, so minutes before hours is rejected.
        assertThrows(IllegalArgumentException.class, () -> TimeUtil.parseDuration("30m1h"));
        Pair<Integer, Integer> size = ParseUtil.parseIntPair("3x2");
        assertEquals(3, size.getFirst().intValue());
        assertEquals(2, size.getSecond().intValue());
    }
}
