/*
 * Lists dated seasonal events, each with a UTC start and an exclusive end computed once when the
 * enum loads, and checks the current wall-clock time against that range on every call.
 */
package com.prirevik.greedforglory.assets;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** A seasonal event that changes the village's look and music while it runs. */
public enum Season {
    /** Winter 2013: snow on the ground and the winter music. */
    WINTER_2013(date(2013, Calendar.DECEMBER, 1), date(2014, Calendar.FEBRUARY, 1));

    /** First and last-plus-one moment of the season, UTC milliseconds. */
    private final long start;
    /**
     * The end is exclusive, so one season's end can equal the next one's start without the two
     * overlapping.
     */
    private final long end;

    Season(long start, long end) {
        this.start = start;
        this.end = end;
    }

    /** Returns whether the season runs now. */
    public boolean isActive() {
        long now = System.currentTimeMillis();
        // At exactly the end moment the season counts as over.
        return now >= start && now < end;
    }

    private static long date(int year, int month, int day) {
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the hour, minute, second and millisecond fields, so the result is
        // midnight UTC of that day and not the current time of day; month is a zero-based Calendar
        // constant.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }
}
