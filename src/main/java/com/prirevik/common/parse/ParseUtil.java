/*
 * One static helper that splits on "x" and parses both halves as decimal ints.
 */
package com.prirevik.common.parse;

import com.prirevik.common.util.Pair;

/** Parses compound values of table cells. */
public final class ParseUtil {
    private ParseUtil() {
    }

    /** The two ints of a pair written "3x3" (first x second); anything else throws. */
    public static Pair<Integer, Integer> parseIntPair(String text) {
        // The -1 limit keeps empty parts, so "3x" splits in two and then fails in parseInt, while
        // "3x4x5" gives three parts and fails the length check. parseInt failures throw
        // NumberFormatException, which is itself an IllegalArgumentException.
        String[] parts = text.split("x", -1);
        if (parts.length != 2) {
            throw new IllegalArgumentException("Not an int pair: \"" + text + "\"");
        }
        return new Pair<Integer, Integer>(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
    }
}
