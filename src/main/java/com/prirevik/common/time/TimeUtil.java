/*
 * Matches the text against one regex of four optional parts and adds up each part's milliseconds.
 */
package com.prirevik.common.time;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Parses durations written in days, hours, minutes and seconds. */
public final class TimeUtil {
    /**
     * Every group is optional, so the pattern also matches an empty text; parseDuration rejects
     * that case separately.
     */
    private static final Pattern DURATION = Pattern.compile("(?:(\\d+)d)?(?:(\\d+)h)?(?:(\\d+)m)?(?:(\\d+)s)?");

    private TimeUtil() {
    }

    /**
     * Milliseconds in a duration such as "45s", "5m", "1h30m", "2d" or "1d12h": any of the d, h,
     * m and s parts in that order, without spaces; "0" is zero. Anything else throws
     * IllegalArgumentException.
     */
    public static long parseDuration(String text) {
        // "0" has no unit letter and would not match the pattern.
        if ("0".equals(text)) {
            return 0;
        }
        Matcher m = DURATION.matcher(text);
        if (text.isEmpty() || !m.matches()) {
            throw new IllegalArgumentException("Not a duration: \"" + text + "\"");
        }
        // Example: "1h30m" leaves the day and second groups null, so the result is 3600000 +
        // 1800000 = 5400000 ms. A digit run too long for a long makes parseLong throw
        // NumberFormatException.
        return TimeUnit.DAYS.toMillis(part(m, 1)) + TimeUnit.HOURS.toMillis(part(m, 2))
                + TimeUnit.MINUTES.toMillis(part(m, 3)) + TimeUnit.SECONDS.toMillis(part(m, 4));
    }

    private static long part(Matcher m, int group) {
        String digits = m.group(group);
        return digits == null ? 0 : Long.parseLong(digits);
    }
}
