/*
 * Copies the entry set into a new list and sorts it with the value comparator, reversed for
 * descending order; the map itself is not reordered.
 */
package com.prirevik.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Lists the entries of a map in the order of their values. */
public final class MapEntrySorter {
    private MapEntrySorter() {
    }

    /** The map's entries, smallest value first when ascending, largest first otherwise. */
    public static <K, V extends Comparable<? super V>> List<Map.Entry<K, V>> sortByValue(Map<K, V> map, boolean ascending) {
        List<Map.Entry<K, V>> entries = new ArrayList<Map.Entry<K, V>>(map.entrySet());
        // Collections.sort is stable, so entries with equal values keep the map's iteration order
        // in both directions. A null value throws NullPointerException when compared.
        Collections.sort(entries, ascending ? Map.Entry.<K, V>comparingByValue()
                : Collections.reverseOrder(Map.Entry.<K, V>comparingByValue()));
        return entries;
    }
}
