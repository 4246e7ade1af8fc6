/*
 * Copies any Iterable into a new ArrayList, so callers can loop over a snapshot while the source
 * changes.
 */
package com.prirevik.greedforglory.kw.util;

import java.util.ArrayList;
import java.util.List;

/** List helpers. */
public final class ListUtil {

    private ListUtil() {
    }

    /** Returns a new list with the items, to iterate while their source changes. */
    public static <T> List<T> copyOf(Iterable<? extends T> items) {
        List<T> copy = new ArrayList<T>();
        // An empty source gives an empty list; the elements themselves are shared, not copied.
        for (T item : items) {
            copy.add(item);
        }
        return copy;
    }
}
