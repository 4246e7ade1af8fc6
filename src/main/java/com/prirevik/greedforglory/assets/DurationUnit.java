package com.prirevik.greedforglory.assets;

/**
 * Units of a duration of time.
 */
public enum DurationUnit {

    /**
     * Units are declared from largest to smallest, so ordinal order follows that.
     */
    DAYS,
    HOURS,
    MINUTES,
    SECONDS;

}
