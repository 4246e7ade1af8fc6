/*
 * A static helper; each call builds a new DecimalFormat, so the grouping symbol follows the
 * default locale.
 */
package com.prirevik.greedforglory.attack;

import java.text.DecimalFormat;

/** Formats whole numbers for display with grouping, as in 1,250. */
public final class NumberFormatter {

    private NumberFormatter() {
    }

    public static String format(int value) {
        return new DecimalFormat("#,##0").format(value);
    }
}
